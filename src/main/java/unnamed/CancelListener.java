package unnamed;

/**
 * Told that the operation it waits for was cancelled.
 */
public interface CancelListener {
    void onCancel();
}
