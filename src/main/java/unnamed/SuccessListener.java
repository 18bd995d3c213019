package unnamed;

/**
 * Gets the result code of a finished operation with the value that came with it.
 */
public interface SuccessListener {
    void onResultCode(int code, Object value);
}
