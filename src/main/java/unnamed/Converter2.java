package unnamed;

/**
 * Turns the parsed JSON of a response (JSONObject, JSONArray, a plain value, or null for an empty
 * body) into the value the request's callback receives.
 */
public interface Converter2 {
    Object convert(Object obj);
}
