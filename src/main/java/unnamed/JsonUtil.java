package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Short names for the JSON readers and builders in JsonUtils.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static JSONArray asArray(Object value) { return JsonUtils.asArray(value); }

    public static JSONObject asObject(Object value) { return JsonUtils.asObject(value); }

    public static String getString(String key, JSONObject o) { return JsonUtils.getString(key, o); }

    public static int getInt(String key, JSONObject o) { return JsonUtils.getInt(key, o); }

    public static boolean getBoolean(String key, JSONObject o) { return JsonUtils.getBoolean(key, o); }

    public static boolean optBool(String key, JSONObject o) { return JsonUtils.optBool(key, o); }

    public static boolean getFlag(String key, JSONObject o) { return JsonUtils.getBoolean(key, o); }

    public static boolean readFlag(String key, JSONObject o) { return JsonUtils.getBoolean(key, o); }

    public static JSONObject jsonOf(Object... pairs) { return JsonUtils.jsonOf(pairs); }

    public static JSONObject of(Object... pairs) { return JsonUtils.of(pairs); }

    public static JSONObject objectOf(Object... pairs) { return JsonUtils.objectOf(pairs); }

    public static JSONObject buildObject(Object... pairs) { return JsonUtils.buildObject(pairs); }
}
