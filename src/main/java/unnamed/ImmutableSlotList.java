package unnamed;

import java.util.Objects;

/**
 * Read-only list over every other slot of a key/value table: offset 0 gives the keys, offset 1
 * the values (Guava's RegularImmutableMap.KeysOrValuesAsList). Element i is table[2i + offset].
 */
public final class ImmutableSlotList extends AbstractReadOnlyList implements ValueCollection {
    public final transient Object[] table;
    public final transient int offset;
    public final transient int size;

    public ImmutableSlotList(Object[] table, int offset, int size) {
        this.table = table;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        AvatarLoader.checkElementIndex(index, this.size);
        Object element = this.table[(index * 2) + this.offset];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
