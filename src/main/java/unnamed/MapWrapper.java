/*
 * Wraps a Map so the null key is hidden from readers. containsKey and get return nothing for null,
 * size subtracts one when the delegate has a null key, and isEmpty counts a map holding only that
 * key as empty. Writes, values and toString go straight to the delegate, so a value put under null
 * still appears in values() and toString(). entrySet and keySet pass the delegate's views through
 * JsonUtils.filter with a NullKeyFilter. containsValue, hashCode and equals work from this wrapper
 * rather than the delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MapWrapper implements Map {
    public final Map delegate;

    public MapWrapper(Map delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        return key != null && delegate.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        final Iterator it = this.entrySet().iterator();
        Iterator it0 = it;
        // Scans this wrapper's filtered entrySet, not the delegate. It compares with null directly
        // or with value.equals, and stops at the first match.
        if (value == null) {
            boolean iterable = false;
            while (true) {
                if (!it0.hasNext()) break;
                Object obj = it0.next();
                Object value2 = ((Map.Entry) obj).getValue();
                if (value2 == null) {
                    iterable = true;
                    break;
                }
            }
            return iterable;
        }
        boolean iterable = false;
        while (true) {
            if (!it0.hasNext()) break;
            Object value3 = it0.next();
            Object value2 = ((Map.Entry) value3).getValue();
            if (value.equals(value2)) {
                iterable = true;
                break;
            }
        }
        return iterable;
    }

    @Override
    public final Set entrySet() {
        Set entries = delegate.entrySet();
        return JsonUtils.filter(entries, new NullKeyFilter((byte) 0));
    }

    @Override
    public final boolean equals(Object other) {
        return other != null && ErrorLogger.mapEquals(this, other);
    }

    @Override
    public final Object get(Object key) {
        if (key == null) return null;
        // Values are cast to List, so a stored non-List value makes get throw ClassCastException.
        return (List) delegate.get(key);
    }

    @Override
    public final int hashCode() {
        Set entries = this.entrySet();
        return JsonUtils.hashCodeOf(entries);
    }

    @Override
    public final boolean isEmpty() {
        // A delegate {null: x} has size 1 made only of the null key, so this reports empty; {null:
        // x, a: y} is not empty.
        boolean a = this.delegate.isEmpty();
        if (!a) {
            Map d = this.delegate;
            int s = d.size();
            return s == 1 && d.containsKey(null);
        }
        return a;
    }

    @Override
    public final Set keySet() {
        Set keys = delegate.keySet();
        return JsonUtils.filter(keys, new NullKeyFilter((byte) 1));
    }

    @Override
    public final Object put(Object key, Object value) {
        return this.delegate.put(key, value);
    }

    @Override
    public final void putAll(Map otherMap) {
        this.delegate.putAll(otherMap);
    }

    @Override
    public final Object remove(Object key) {
        return this.delegate.remove(key);
    }

    @Override
    public final int size() {
        // A delegate {null: x, a: y} has size 2 and contains null, so this returns 1.
        Map d = this.delegate;
        int s = d.size();
        boolean b = d.containsKey(null);
        return s - (b ? 1 : 0);
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }

    @Override
    public final Collection values() {
        return delegate.values();
    }
}
