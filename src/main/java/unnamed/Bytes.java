package unnamed;

/**
 * Small byte and hex helpers.
 */
public final class Bytes {
    private Bytes() {
    }

    /** The value of an ASCII hex digit (either case), or -1 for any other char. */
    public static int hexValue(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        return -1;
    }

    /** Throws when offset and byteCount don't lie within an array of the given size. */
    public static void checkBounds(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /** Reads a 3-byte big-endian unsigned value (as okhttp's readMedium does). */
    public static int readMedium(BufferedSource source) throws java.io.EOFException {
        return (source.readByte() & 0xff) << 16 | (source.readByte() & 0xff) << 8 | (source.readByte() & 0xff);
    }
}
