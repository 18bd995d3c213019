package unnamed;

/**
 * Told once when a shared load fails: the error and its code (1 recoverable, 3 not).
 */
public interface FailureListener {
    void onError(Exception error, int code);
}
