package unnamed;

import okhttp3.OkHttpClient;

/**
 * The shared clients: the default one for ordinary requests, and instance, the long-timeout
 * upload client that HttpClient builds on first use.
 */
public final class HttpClients {
    public static volatile HttpCallFactory instance;
    private static HttpCallFactory defaultClient;

    private HttpClients() {
    }

    public static synchronized HttpCallFactory getDefault() {
        if (defaultClient == null) {
            defaultClient = new HttpCallFactory(new OkHttpClient());
        }
        return defaultClient;
    }

    public static HttpCallFactory defaultClient() {
        return getDefault();
    }

    public static HttpCallFactory create() {
        return getDefault();
    }
}
