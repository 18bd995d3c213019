package unnamed;

/**
 * A byte array with a read position, read big-endian. Used to peek at container headers.
 */
public final class ByteScanner {
    public byte[] data;
    public int position;
    public int limit;

    public ByteScanner(int capacity) {
        this.data = new byte[capacity];
        this.limit = capacity;
    }

    /** Makes the first size bytes readable from position 0, growing the array when needed. */
    public void reset(int size) {
        if (data.length < size) {
            data = new byte[size];
        }
        position = 0;
        limit = size;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + limit);
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public int readInt() {
        int v = ((data[position] & 0xFF) << 24) | ((data[position + 1] & 0xFF) << 16)
                | ((data[position + 2] & 0xFF) << 8) | (data[position + 3] & 0xFF);
        position += 4;
        return v;
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    /** Reads an unsigned 64-bit value; a value with the top bit set cannot be held and throws. */
    public long readUnsignedLongToLong() {
        long high = readUnsignedInt();
        long low = readUnsignedInt();
        long v = (high << 32) | low;
        if (v < 0) {
            throw new IllegalStateException("Top bit not zero: " + v);
        }
        return v;
    }
}
