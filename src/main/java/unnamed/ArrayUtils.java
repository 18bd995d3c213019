package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Array helpers. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** A new modifiable list holding the array's elements in order. */
    public static List toArrayList(Object[] array) {
        return new ArrayList(Arrays.asList(array));
    }

    /**
     * Copies source[startIndex, endIndex) into destination at destinationOffset and returns the
     * destination. Overlapping ranges of one array are copied as if through a temporary copy.
     */
    public static byte[] copyInto(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }
}
