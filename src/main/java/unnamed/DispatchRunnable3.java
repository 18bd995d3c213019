/*
 * Runnable that captures one listener call so it can be posted and run later. The type picks the
 * method: 0 calls onResponseBody, 1 calls onRequestStart, and any other value calls onRequestEnd.
 * Each call passes the response's type, its payload as an HttpRequest, the request and the sample.
 */
package unnamed;

public final class DispatchRunnable3 implements Runnable {
    public final SearchResultCallback response;
    public final TrackSample result;
    public final byte type;
    public final IdGenerator request;
    public final TransferEventListener listener;

    public DispatchRunnable3(SearchResultCallback response, TransferEventListener listener, IdGenerator request, TrackSample result, byte type) {
        this.type = type;
        this.response = response;
        this.listener = listener;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        byte b = this.type;
        TrackSample trackSample = this.result;
        IdGenerator idGenerator = this.request;
        TransferEventListener transferEventListener = this.listener;
        SearchResultCallback searchResultCallback = this.response;
        switch (b) {
            case 0:
                // The payload is cast to HttpRequest at run time. Any other payload type throws
                // ClassCastException when the runnable executes, not when it is built.
                transferEventListener.onResponseBody(searchResultCallback.type, (HttpRequest) searchResultCallback.payload, idGenerator, trackSample);
                return;
            case 1:
                transferEventListener.onRequestStart(searchResultCallback.type, (HttpRequest) searchResultCallback.payload, idGenerator, trackSample);
                return;
            // Covers every type value except 0 and 1.
            default:
                transferEventListener.onRequestEnd(searchResultCallback.type, (HttpRequest) searchResultCallback.payload, idGenerator, trackSample);
                return;
        }
    }
}
