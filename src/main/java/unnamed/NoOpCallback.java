package unnamed;

/**
 * Callback for fire-and-forget requests (read receipts, typing signals): the reply and any error
 * are ignored, whatever the kind.
 */
public final class NoOpCallback implements ResponseCallback {
    public final byte kind;

    public NoOpCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onFailure(String message, ApiException error) {
    }
}
