package unnamed;

import okhttp3.Call;

/** One call of a request on a client. */
public final class HttpCall2 {
    public final Call call;

    public HttpCall2(HttpCallFactory client, ConnectionHolder request, boolean forWebSocket) {
        this.call = client.client.newCall(request.request);
    }

    /** Runs the call on this thread. I/O errors are thrown as they are, though not declared. */
    public final HttpResponse execute() {
        try {
            return new HttpResponse(call.execute());
        } catch (java.io.IOException e) {
            throw HttpCall2.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
