/*
 * Wraps a byte array and derives text, hex, ordering and hashing from its contents, caching the
 * decoded text and the hash in transient fields on first use. Equality and hashing go by content,
 * not identity, and compareTo orders bytes as unsigned values before falling back to length.
 * startsWith reuses rangeEquals, which checks bounds before comparing bytes.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** An immutable run of bytes, with its UTF-8 text cached once decoded (okio's ByteString). */
public class ByteChunk implements Comparable<ByteChunk> {
    public static final ByteChunk EMPTY = new ByteChunk(new byte[0]);
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public final byte[] data;
    /**
     * 0 means not yet computed, so an array whose hash really is 0 is simply recomputed on each
     * call.
     */
    public transient int hashCode;
    /** The UTF-8 text of data, once known. */
    public transient String text;

    /**
     * The array is stored as given, not copied, so later writes to it by the caller show through.
     */
    public ByteChunk(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public byte[] toByteArray() {
        // A clone, so callers cannot change the bytes this object holds.
        return data.clone();
    }

    public String utf8() {
        String result = text;
        if (result == null) {
            result = new String(data, StandardCharsets.UTF_8);
            text = result;
        }
        return result;
    }

    public String hex() {
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            // b >> 4 sign-extends, so the mask is needed: byte 0xA5 gives 10 then 5, written "a5".
            result[c++] = HEX[(b >> 4) & 0xf];
            result[c++] = HEX[b & 0xf];
        }
        return new String(result);
    }

    /** Whether the bytes from offset equal other[otherOffset, otherOffset + byteCount). */
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Written as offset > length - byteCount so that offset + byteCount cannot overflow; with
        // length 4, offset 2 and byteCount 3, 2 > 1 returns false.
        if (offset < 0 || offset > data.length - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        for (int i = 0; i < byteCount; i++) {
            if (data[offset + i] != other[otherOffset + i]) {
                return false;
            }
        }
        return true;
    }

    public boolean startsWith(ByteChunk prefix) {
        return rangeEquals(0, prefix.data, 0, prefix.data.length);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof ByteChunk && Arrays.equals(((ByteChunk) other).data, data));
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = Arrays.hashCode(data);
            hashCode = result;
        }
        return result;
    }

    @Override
    public int compareTo(ByteChunk other) {
        int sizeA = size();
        int sizeB = other.size();
        for (int i = 0, size = Math.min(sizeA, sizeB); i < size; i++) {
            // Masking makes 0x80 compare as 128, above 0x7f, rather than as -128.
            int byteA = getByte(i) & 0xff;
            int byteB = other.getByte(i) & 0xff;
            if (byteA != byteB) {
                return byteA < byteB ? -1 : 1;
            }
        }
        // With an equal common prefix the shorter sorts first: [1] against [1, 2] gives -1.
        return Integer.compare(sizeA, sizeB);
    }

    @Override
    public String toString() {
        return data.length == 0 ? "[size=0]" : "[size=" + data.length + " hex=" + hex() + "]";
    }
}
