package unnamed;

/**
 * Receives the outcome of a dialog or of a screen started for a result.
 */
public interface DialogCallback {
    void onResult(Object result);
}
