package unnamed;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Builds a request (url, headers, method and body) for HttpCall2; hands on to OkHttp. */
public final class HttpRequest2 {
    public final Headers.Builder headers = new Headers.Builder();
    public String url;
    public String method = "GET";
    public RequestBody body;

    public final HttpRequest2 url(String url) {
        this.url = url;
        return this;
    }

    /** Sets a header, replacing any value it had. */
    public final HttpRequest2 header(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public final HttpRequest2 method(String method, RequestBody body) {
        this.method = method;
        this.body = body;
        return this;
    }

    public final ConnectionHolder build() {
        return new ConnectionHolder(new Request.Builder().url(url).headers(headers.build()).method(method, body).build());
    }
}
