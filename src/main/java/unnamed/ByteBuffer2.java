/*
 * Reads binary fields from a byte array, each read starting at position and moving it past the
 * bytes consumed. limit marks the end of valid data and may be smaller than the array. The reset
 * and setData methods swap in an array and rewind to 0. The numeric readers do not compare against
 * limit, so callers must make sure enough bytes remain before reading.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A byte array with a read position and a limit, read big-endian (media3's ParsableByteArray). */
public final class ByteBuffer2 {
    public byte[] data;
    public int position;
    public int limit;

    /**
     * Starts with no readable bytes; one of the reset methods gives it data.
     */
    public ByteBuffer2() {
        this.data = Util.EMPTY_BYTES;
    }

    /**
     * A zero-filled array of the given size, all of it readable.
     */
    public ByteBuffer2(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public ByteBuffer2(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    /**
     * limit must not exceed data.length; unlike setLimit, this constructor does not check it.
     */
    public ByteBuffer2(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Makes limit bytes readable from position 0, growing the array when needed. */
    public void reset(int limit) {
        // A large enough array is reused without clearing, so its old content stays until it is
        // overwritten.
        reset(capacity() < limit ? new byte[limit] : data, limit);
    }

    public void reset(byte[] data) {
        reset(data, data.length);
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void resetData(byte[] data, int limit) {
        reset(data, limit);
    }

    public void setData(byte[] data, int limit) {
        reset(data, limit);
    }

    /** Grows the array to at least minCapacity, keeping its content. */
    public void ensureCapacity(int minCapacity) {
        if (minCapacity > capacity()) {
            // Arrays.copyOf keeps the existing bytes and zero-fills the added room; position and
            // limit are unchanged.
            data = Arrays.copyOf(data, minCapacity);
        }
    }

    public int bytesLeft() {
        return limit - position;
    }

    /** The bytes still to read, as the number a fresh buffer holds. */
    public int bytesUsed() {
        return limit - position;
    }

    public int remaining() {
        return limit - position;
    }

    public int limit() {
        return limit;
    }

    public void setLimit(int limit) {
        // The limit may be set below the current position, after which bytesLeft is negative.
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException();
        }
        this.limit = limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // Position may equal limit, with nothing left, but not pass it. skipBytes goes through
        // here, so skipping past the limit or below 0 throws.
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public int capacity() {
        return data.length;
    }

    public void skipBytes(int bytes) {
        setPosition(position + bytes);
    }

    public void skip(int bytes) {
        skipBytes(bytes);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        // System.arraycopy bounds the copy by the array length, not by limit.
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int peekUnsignedByte() {
        return data[position] & 0xFF;
    }

    public byte readByte() {
        return data[position++];
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // The left operand is evaluated first, so the first byte is the high one: 0x01 0x02 gives
        // 258.
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readLittleEndianUnsignedShort() {
        // The same bytes 0x01 0x02 give 0x0201 = 513 here.
        return (data[position++] & 0xFF) | (data[position++] & 0xFF) << 8;
    }

    public short readShort() {
        // The sign comes from the first byte: 0xFF 0xFE gives -2.
        return (short) ((data[position++] & 0xFF) << 8 | (data[position++] & 0xFF));
    }

    public short readLittleEndianShort() {
        return (short) ((data[position++] & 0xFF) | (data[position++] & 0xFF) << 8);
    }

    public int readUnsignedInt24() {
        return (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readLittleEndianUnsignedInt24() {
        return (data[position++] & 0xFF) | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF) << 16;
    }

    public long readUnsignedInt() {
        // Masking with 0xFFL widens each byte to long before shifting, so four 0xFF bytes give
        // 4294967295 rather than -1.
        return (data[position++] & 0xFFL) << 24 | (data[position++] & 0xFFL) << 16
                | (data[position++] & 0xFFL) << 8 | (data[position++] & 0xFFL);
    }

    public long readLittleEndianUnsignedInt() {
        return (data[position++] & 0xFFL) | (data[position++] & 0xFFL) << 8
                | (data[position++] & 0xFFL) << 16 | (data[position++] & 0xFFL) << 24;
    }

    public int readInt() {
        // Int arithmetic lets the first byte reach the sign bit: 0x80 0x00 0x00 0x00 gives
        // Integer.MIN_VALUE.
        return (data[position++] & 0xFF) << 24 | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readLittleEndianInt() {
        return (data[position++] & 0xFF) | (data[position++] & 0xFF) << 8
                | (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 24;
    }

    public long readLong() {
        return (data[position++] & 0xFFL) << 56 | (data[position++] & 0xFFL) << 48
                | (data[position++] & 0xFFL) << 40 | (data[position++] & 0xFFL) << 32
                | (data[position++] & 0xFFL) << 24 | (data[position++] & 0xFFL) << 16
                | (data[position++] & 0xFFL) << 8 | (data[position++] & 0xFFL);
    }

    public long readLittleEndianLong() {
        return (data[position++] & 0xFFL) | (data[position++] & 0xFFL) << 8
                | (data[position++] & 0xFFL) << 16 | (data[position++] & 0xFFL) << 24
                | (data[position++] & 0xFFL) << 32 | (data[position++] & 0xFFL) << 40
                | (data[position++] & 0xFFL) << 48 | (data[position++] & 0xFFL) << 56;
    }

    public int readUnsignedIntToInt() {
        int result = readInt();
        // Values of 2^31 and above come back negative from readInt and are refused; position has
        // already moved past the four bytes when this throws.
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public int readLittleEndianUnsignedIntToInt() {
        int result = readLittleEndianInt();
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public long readUnsignedLongToLong() {
        long result = readLong();
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public int readSynchSafeInt() {
        int b1 = readUnsignedByte();
        int b2 = readUnsignedByte();
        int b3 = readUnsignedByte();
        int b4 = readUnsignedByte();
        // Each byte supplies 7 bits: 0x00 0x00 0x02 0x01 gives 2*128 + 1 = 257.
        return (b1 << 21) | (b2 << 14) | (b3 << 7) | b4;
    }

    public String readString(int length) {
        return readString(length, StandardCharsets.UTF_8);
    }

    public String readString(int length, Charset charset) {
        // Throws if length runs past the array; byte sequences that cannot be decoded become
        // replacement characters.
        String result = new String(data, position, length, charset);
        position += length;
        return result;
    }

    /** Reads a NUL-terminated string of up to length bytes, consuming all length bytes. */
    public String readNullTerminatedString(int length) {
        if (length == 0) {
            return "";
        }
        int stringLength = length;
        int lastIndex = position + length - 1;
        // Only a NUL in the field's last byte is dropped. Over 'a','b',0,0 with length 4, the
        // result is "ab" followed by one NUL, and position advances by 4.
        if (lastIndex < limit && data[lastIndex] == 0) {
            stringLength--;
        }
        String result = new String(data, position, stringLength, StandardCharsets.UTF_8);
        position += length;
        return result;
    }

    /** Reads a NUL-terminated string, or null when no bytes are left. */
    public String readNullTerminatedString() {
        if (bytesLeft() == 0) {
            return null;
        }
        int stringLimit = position;
        // Stops at the first NUL or at limit. The NUL is consumed but not returned, so without one
        // the rest of the data up to limit is returned.
        while (stringLimit < limit && data[stringLimit] != 0) {
            stringLimit++;
        }
        String string = new String(data, position, stringLimit - position, StandardCharsets.UTF_8);
        position = stringLimit;
        if (position < limit) {
            position++;
        }
        return string;
    }

    /** Reads a line ending in \n, \r or \r\n; null when no bytes are left. */
    public String readLine() {
        if (bytesLeft() == 0) {
            return null;
        }
        int lineLimit = position;
        while (lineLimit < limit && data[lineLimit] != '\n' && data[lineLimit] != '\r') {
            lineLimit++;
        }
        String line = new String(data, position, lineLimit - position, StandardCharsets.UTF_8);
        position = lineLimit;
        if (position == limit) {
            return line;
        }
        // A \r is consumed and then one following \n, so \r\n counts as one terminator. For
        // "ab\r\ncd", the result is "ab" and position is left on 'c'.
        if (data[position] == '\r') {
            position++;
            if (position == limit) {
                return line;
            }
        }
        if (data[position] == '\n') {
            position++;
        }
        return line;
    }

    /** The FLAC frame or sample number, coded like a UTF-8 character. */
    public long readDecimalLong() {
        return readUtf8EncodedLong();
    }

    /** Reads an unsigned UTF-8-style coded long (as used by FLAC frame headers). */
    public long readUtf8EncodedLong() {
        // The leading one bits of the first byte give the length. 0xxxxxxx is one byte, 110xxxxx
        // is two, and 1111110x is seven. A first byte of 10xxxxxx or 0xFF leaves the length at 0
        // and throws. For 0xC3 the low bits give 3 and the length is 2.
        int length = 0;
        long value = data[position];
        for (int j = 7; j >= 0; j--) {
            if ((value & (1 << j)) == 0) {
                if (j < 6) {
                    value &= (1 << j) - 1;
                    length = 7 - j;
                } else if (j == 7) {
                    length = 1;
                }
                break;
            }
        }
        if (length == 0) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + value);
        }
        for (int i = 1; i < length; i++) {
            // Continuation bytes are read without comparing against limit. Each must match
            // 10xxxxxx and adds 6 bits, so 0xC3 0x89 gives 3*64 + 9 = 201.
            int x = data[position + i];
            if ((x & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + value);
            }
            value = (value << 6) | (x & 0x3F);
        }
        // Position moves only after the whole sequence is checked, so a NumberFormatException
        // leaves it on the first byte.
        position += length;
        return value;
    }
}
