/*
 * Walks a SimpleArrayMap by position and returns itself from next(), so the iterator doubles as
 * the Map.Entry for the current slot. The index, end and valid fields are shared by all methods:
 * next() moves index forward and sets valid, the entry methods read or write the map at index, and
 * remove() deletes that slot and pulls index and end back. Entry methods work only between a
 * next() and the following remove().
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Iterates over the entries of an {@link SimpleArrayMap} and serves as the Map.Entry
 * of the entry it is currently positioned on.
 */
public final class ArrayMapIterator implements Iterator, Map.Entry {

    public final SimpleArrayMap map;
    /**
     * Last position next() may reach; starts at size - 1, so a map of 3 gives 2, and drops by one
     * per remove.
     */
    public int end;
    /**
     * Position of the current entry; -1 before the first next(), so the first call lands on 0.
     */
    public int index;
    /**
     * True only after next() and until remove(); every entry method and remove() check it first.
     */
    public boolean valid;

    public ArrayMapIterator(SimpleArrayMap map) {
        this.map = map;
        this.end = map.size() - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object object) {
        if (this.valid) {
            if (object instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) object;
                Object oKey = entry.getKey();
                Object mKey = this.map.keyAt(this.index);
                // Keys, and then values, match when both are null, the same object, or equal by
                // the other entry's equals.
                if (oKey == mKey || (oKey != null && oKey.equals(mKey))) {
                    Object oValue = entry.getValue();
                    Object mValue = this.map.valueAt(this.index);
                    return oValue == mValue || (oValue != null && oValue.equals(mValue));
                }
            }
            return false;
        }
        ResponseConverter.throwIllegalState("This container does not support retaining Map.Entry objects");
        return false;
    }

    @Override
    public final Object getKey() {
        if (this.valid) {
            return this.map.keyAt(this.index);
        }
        ResponseConverter.throwIllegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final Object getValue() {
        if (this.valid) {
            return this.map.valueAt(this.index);
        }
        ResponseConverter.throwIllegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override
    public final int hashCode() {
        if (this.valid) {
            Object key = this.map.keyAt(this.index);
            Object value = this.map.valueAt(this.index);
            // Key hash XOR value hash, with 0 for null, so entries that are equal by equals() also
            // get the same hash.
            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }
        ResponseConverter.throwIllegalState("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.index++;
        this.valid = true;
        // The iterator itself is the entry, so a caller must read it before the next call moves
        // it.
        return this;
    }

    @Override
    public final void remove() {
        if (this.valid) {
            this.map.removeAt(this.index);
            // Removal shifts later entries down one slot, so stepping index and end back makes
            // next() land on the entry that moved in; e.g. with 3 entries, removing at 1 leaves
            // index 0 and end 1, and next() returns the former third entry.
            this.index--;
            this.end--;
            // With valid cleared, a second remove() without next() goes to throwUnsupported.
            this.valid = false;
            return;
        }
        ModelConverter.throwUnsupported();
    }

    @Override
    public final Object setValue(Object object) {
        if (this.valid) {
            return this.map.setValueAt(this.index, object);
        }
        ResponseConverter.throwIllegalState("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
