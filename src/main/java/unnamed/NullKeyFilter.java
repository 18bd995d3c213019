package unnamed;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Passes what does not carry a null key: kind 0 tests map entries by their key, kind 1 tests the
 * keys themselves.
 */
public final class NullKeyFilter implements Predicate {
    public final byte kind;

    public NullKeyFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object item) {
        if (kind == 0) {
            return ((Map.Entry) item).getKey() != null;
        }
        return item != null;
    }
}
