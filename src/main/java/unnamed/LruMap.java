package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An access-ordered map that drops its least recently used entry once it holds more than 64
 * entries. kind only tells the caches apart (1 share throttle, 2 chooser request times, 3 share
 * links, 4 profile links).
 */
public final class LruMap extends LinkedHashMap {
    public static final int MAX_ENTRIES = 64;
    public final byte kind;

    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder, byte kind) {
        super(initialCapacity, loadFactor, accessOrder);
        this.kind = kind;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > MAX_ENTRIES;
    }
}
