package unnamed;

import android.util.SparseBooleanArray;

/**
 * An immutable set of int flags. flags and bits are the same array (both names are in use).
 * Equal when both hold the same flags.
 */
public final class Wrapper {
    public final SparseBooleanArray flags;
    public final SparseBooleanArray bits;

    public Wrapper(SparseBooleanArray flags) {
        this.flags = flags;
        this.bits = flags;
    }

    public final boolean contains(int flag) {
        return flags.get(flag);
    }

    public final int size() {
        return flags.size();
    }

    /** The flag at index (0 until size()), in ascending order. */
    public final int keyAt(int index) {
        return flags.keyAt(index);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Wrapper)) {
            return false;
        }
        SparseBooleanArray other = ((Wrapper) o).flags;
        if (flags.size() != other.size()) {
            return false;
        }
        for (int i = 0; i < flags.size(); i++) {
            if (flags.keyAt(i) != other.keyAt(i) || flags.valueAt(i) != other.valueAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = flags.size();
        for (int i = 0; i < flags.size(); i++) {
            hash = 31 * hash + flags.keyAt(i);
        }
        return hash;
    }
}
