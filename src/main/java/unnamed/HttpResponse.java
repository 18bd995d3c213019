package unnamed;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** A response: status code and body (null when there is none). Close it when done. */
public final class HttpResponse implements Closeable {
    public final Response response;
    public final int code;
    public final ResponseBody body;

    public HttpResponse(Response response) {
        this.response = response;
        this.code = response.code();
        this.body = response.body();
    }

    @Override
    public final void close() {
        response.close();
    }
}
