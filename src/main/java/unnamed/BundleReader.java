package unnamed;

import org.json.JSONObject;

/**
 * Maps one JSON object of a response array to the model it describes.
 */
public interface BundleReader {
    Object parseName(JSONObject object);
}
