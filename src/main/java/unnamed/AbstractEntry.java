package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * Base of map entries (as guava's AbstractMapEntry): equality, hash code and text follow the
 * Map.Entry contract through getKey and getValue. kind tells the subclasses that share it apart.
 */
public abstract class AbstractEntry implements Map.Entry {
    public final int kind;

    public AbstractEntry(int kind) {
        this.kind = kind;
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry that = (Map.Entry) other;
        return Objects.equals(getKey(), that.getKey()) && Objects.equals(getValue(), that.getValue());
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
