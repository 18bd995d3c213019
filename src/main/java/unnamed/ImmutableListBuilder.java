package unnamed;

import java.util.Objects;

/**
 * add rejects null with a NullPointerException from getClass before appending.
 */
public final class ImmutableListBuilder extends ArrayBackedBuilder {

    @Override
    public final ArrayBackedBuilder add(Object obj) {
        obj.getClass();
        append(obj);
        return this;
    }

    public final FrozenList build() {
        int size = this.size;
        if (size == 0) {
            int characteristics = FrozenList.CHARACTERISTICS;
            // Zero elements give the shared empty list; one element gives a singleton.
            return ArrayFrozenList.EMPTY;
        }
        Object[] contents = this.contents;
        if (size != 1) {
            FrozenList list = FrozenList.fromArray(size, contents);
            this.size = list.size();
            // The list is built from contents, and forceCopy is set so later changes are kept away
            // from that array.
            this.forceCopy = true;
            return list;
        }
        Object first = contents[0];
        Objects.requireNonNull(first);
        int characteristics = FrozenList.CHARACTERISTICS;
        return new SingletonFrozenList(first);
    }
}
