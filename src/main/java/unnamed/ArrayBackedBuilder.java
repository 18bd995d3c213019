package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Base of the builders that collect elements in a growing array (Guava's ArrayBasedBuilder).
 * forceCopy is set once contents was handed to a built collection, so the next write copies the
 * array first instead of changing what that collection sees.
 */
public abstract class ArrayBackedBuilder {
    public Object[] contents;
    public int size;
    public boolean forceCopy;

    public ArrayBackedBuilder() {
        this(4);
    }

    public ArrayBackedBuilder(int initialCapacity) {
        CollectionChecks.checkNonNegative("initialCapacity", initialCapacity);
        this.contents = new Object[initialCapacity];
        this.size = 0;
    }

    /** Adds one element; null throws. */
    public abstract ArrayBackedBuilder add(Object element);

    /** Adds every element in order; a null element throws and nothing is added. */
    public ArrayBackedBuilder addAll(Object[] elements) {
        for (int i = 0; i < elements.length; i++) {
            Objects.requireNonNull(elements[i], "at index " + i);
        }
        ensureRoomFor(elements.length);
        System.arraycopy(elements, 0, contents, size, elements.length);
        size += elements.length;
        return this;
    }

    /** Appends one element after the last one, growing or copying contents as needed. */
    public final void append(Object element) {
        ensureRoomFor(1);
        contents[size++] = element;
    }

    private void ensureRoomFor(int extra) {
        int minCapacity = size + extra;
        if (contents.length < minCapacity) {
            contents = Arrays.copyOf(contents, CollectionBuilder.expandedCapacity(contents.length, minCapacity));
            forceCopy = false;
        } else if (forceCopy) {
            // A built list still reads this array, so writing goes to a copy.
            contents = contents.clone();
            forceCopy = false;
        }
    }
}
