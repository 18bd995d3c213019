package unnamed;

import okhttp3.OkHttpClient;

/** Settings for a client derived from another one; timeouts are in milliseconds. */
public final class OkBuilder {
    public final OkHttpClient base;
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;

    public OkBuilder(OkHttpClient base) {
        this.base = base;
        this.connectTimeout = base.connectTimeoutMillis();
        this.readTimeout = base.readTimeoutMillis();
        this.writeTimeout = base.writeTimeoutMillis();
    }
}
