package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Map building helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A HashMap capacity that holds expectedSize entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * A map of the given pairs (ValuePair, kotlin.Pair or Map.Entry) in list order; a later pair
     * replaces an earlier one with the same key. An empty list gives the empty map.
     */
    public static Map toMap(List pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return Collections.emptyMap();
        }
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.size()));
        for (Object o : pairs) {
            if (o instanceof ValuePair) {
                map.put(((ValuePair) o).first, ((ValuePair) o).second);
            } else if (o instanceof kotlin.Pair) {
                map.put(((kotlin.Pair) o).getFirst(), ((kotlin.Pair) o).getSecond());
            } else if (o instanceof Map.Entry) {
                map.put(((Map.Entry) o).getKey(), ((Map.Entry) o).getValue());
            } else {
                throw new IllegalArgumentException("Not a pair: " + o);
            }
        }
        return map;
    }
}
