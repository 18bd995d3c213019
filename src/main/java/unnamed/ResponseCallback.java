package unnamed;

// Callback for request results.
public interface ResponseCallback {
    /**
     * The result is untyped, and each implementer casts it to the type its request returns.
     */
    void onSuccess(Object result);
    void onError(String message);
    void onFailure(String message, ApiException error);
}
