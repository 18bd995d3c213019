package unnamed;

/**
 * Reads the system clock reference (SCR) of an MPEG program stream pack header.
 */
public final class PsTimestamps {
    /** The "unset" time value. */
    public static final long TIME_UNSET = -9223372036854775807L;

    private PsTimestamps() {
    }

    /**
     * Reads the SCR from the 9 bytes at the buffer's read position, which must be just after the
     * pack start code. The read position is left unchanged. Returns TIME_UNSET when fewer than 9
     * bytes are left or the marker bits are wrong.
     */
    public static long readScrTimestamp(ByteBuffer2 buffer) {
        if (buffer.bytesLeft() < 9) {
            return TIME_UNSET;
        }
        byte[] scr = new byte[9];
        System.arraycopy(buffer.data, buffer.position, scr, 0, 9);
        // Marker bits of the MPEG-2 pack header: '01' prefix and the fixed 1 bits between the
        // SCR fields.
        if ((scr[0] & 0xC4) != 0x44 || (scr[2] & 0x04) != 0x04 || (scr[4] & 0x04) != 0x04
                || (scr[5] & 0x01) != 0x01 || (scr[8] & 0x03) != 0x03) {
            return TIME_UNSET;
        }
        // The 33-bit SCR base is split over bytes 0 to 4 around the marker bits.
        return (((scr[0] & 0x38L) >> 3) << 30)
                | ((scr[0] & 0x03L) << 28)
                | ((scr[1] & 0xFFL) << 20)
                | (((scr[2] & 0xF8L) >> 3) << 15)
                | ((scr[2] & 0x03L) << 13)
                | ((scr[3] & 0xFFL) << 5)
                | ((scr[4] & 0xF8L) >> 3);
    }

    /** The big-endian int at data[position..position+3]; a start code is 0x000001 and one byte. */
    public static int peekStartCode(byte[] data, int position) {
        return ((data[position] & 0xFF) << 24) | ((data[position + 1] & 0xFF) << 16)
                | ((data[position + 2] & 0xFF) << 8) | (data[position + 3] & 0xFF);
    }
}
