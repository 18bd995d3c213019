package unnamed;

/**
 * The request calls of the API client. The body may be null, a JSONObject, a JSONArray or a
 * string; its toString() is sent as the JSON body.
 */
public interface HttpApiClient {
    void request(String method, String path, Object body, Converter2 converter, ResponseCallback callback);

    void sendVerificationCode(String channel, String account, String scene, ResponseCallback callback);
}
