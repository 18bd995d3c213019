/*
 * An immutable list that holds its elements in an array, of which only the first count slots are
 * used. Its range always starts at 0, and it never reports itself as a partial view. EMPTY is one
 * shared list of length zero.
 */
package unnamed;

import java.util.Objects;

public final class RegularFrozenList extends ArrayFrozenList {
    public static final RegularFrozenList EMPTY = new RegularFrozenList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int count;

    /**
     * The array is stored as given, so the caller must not change it afterwards, and count must
     * not exceed its length.
     */
    public RegularFrozenList(int count, Object[] elements) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] target) {
        Object[] source = this.elements;
        int length = this.count;
        System.arraycopy(source, 0, target, offset, length);
        return offset + length;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.count;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // The index is checked against count and not against the array length, so slots past count
        // can never be reached; a null element throws NullPointerException.
        AvatarLoader.checkIndex(i, this.count);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override // unnamed.AbstractReadOnlyList, java.util.Collection, java.util.List
    public final int size() {
        return this.count;
    }
}
