package unnamed;

/**
 * The callback for share records made without one (kind 16): the record is fire-and-forget, so
 * its result and errors are not shown.
 */
public final class CharSequenceMatcher implements ResponseCallback {
    public final byte kind;

    public CharSequenceMatcher(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onFailure(String message, ApiException error) {
    }
}
