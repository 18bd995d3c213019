/*
 * Wraps one OkHttpClient. newBuilder and the OkBuilder constructor round-trip, deriving a new
 * client from the builder's base client with its three timeouts applied.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** An HTTP client (OkHttp). Clients made with newBuilder share the connection pool. */
public final class HttpCallFactory {
    public final OkHttpClient client;

    public HttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public HttpCallFactory(OkBuilder builder) {
        // Timeouts are taken as milliseconds, so a builder value of 30000 sets 30 seconds. The
        // derived client keeps the base client's other settings.
        this(builder.base.newBuilder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .build());
    }

    public final OkBuilder newBuilder() {
        return new OkBuilder(client);
    }
}
