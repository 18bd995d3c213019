package unnamed;

import org.json.JSONObject;

/**
 * The answer to a file upload: the public url and the stored path. altUrl is the path under the
 * name some screens use for it. Both are "" when missing.
 */
public final class UploadResult {
    public final String url;
    public final String path;
    public final String altUrl;

    public UploadResult(String url, String path) {
        this.url = url;
        this.path = path;
        this.altUrl = path;
    }

    /** A body that is not a JSON object gives an empty result. */
    public static UploadResult parse(String body) {
        JSONObject o;
        try {
            o = new JSONObject(body);
        } catch (Exception e) {
            o = null;
        }
        return new UploadResult(JsonUtils.getString("url", o), JsonUtils.getString("path", o));
    }
}
