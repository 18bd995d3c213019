package unnamed;

import android.content.Context;

/**
 * The app's API client; HttpClient is its implementation.
 */
public interface ApiClient extends HttpApiClient {

    /** The process-wide client (see ApiClientFactory). */
    static HttpClient get(Context context) {
        return ApiClientFactory.get(context);
    }
}
