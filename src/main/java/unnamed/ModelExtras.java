package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a model factory when it creates a model, keyed by name.
 */
public class ModelExtras {
    public final Map<String, Object> values = new LinkedHashMap<>();
}
