package unnamed;

/**
 * Reads EBML variable-length integers: the position of the first set bit of the first byte gives
 * the length (1 to 8 bytes). A read may stop after the first byte and go on in a later call.
 */
public final class VarintReader {
    /** Returned when the input ended before the first byte. */
    public static final long RESULT_END_OF_INPUT = -1;
    /** Returned when the length is above the allowed maximum. */
    public static final long RESULT_MAX_LENGTH_EXCEEDED = -2;

    public static final long[] VARINT_LENGTH_MASKS = {0x80L, 0x40L, 0x20L, 0x10L, 0x08L, 0x04L, 0x02L, 0x01L};

    public final byte[] scratch = new byte[8];
    /** 0 before the first byte is read, 1 once the length is known. */
    public int state;
    /** The byte length of the last varint read. */
    public int lastLength;

    public void reset() {
        state = 0;
        lastLength = 0;
    }

    public long readUnsignedVarint(PeekableInput input, boolean allowEndOfInput, boolean removeLengthMask, int maximumAllowedLength) {
        if (state == 0) {
            if (!input.readFullyOrEnd(scratch, 0, 1, allowEndOfInput)) {
                return RESULT_END_OF_INPUT;
            }
            int firstByte = scratch[0] & 0xFF;
            lastLength = parseUnsignedVarintLength(firstByte);
            if (lastLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            state = 1;
        }
        if (lastLength > maximumAllowedLength) {
            state = 0;
            return RESULT_MAX_LENGTH_EXCEEDED;
        }
        if (lastLength != 1) {
            input.readFully(scratch, 1, lastLength - 1);
        }
        state = 0;
        return assembleVarint(scratch, lastLength, removeLengthMask);
    }

    /** The varint length given by the first byte, or -1 when no length bit is set. */
    public static int parseUnsignedVarintLength(int firstByte) {
        for (int i = 0; i < VARINT_LENGTH_MASKS.length; i++) {
            if ((VARINT_LENGTH_MASKS[i] & firstByte) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    public static long assembleVarint(byte[] varintBytes, int varintLength, boolean removeLengthMask) {
        long varint = varintBytes[0] & 0xFFL;
        if (removeLengthMask) {
            varint &= ~VARINT_LENGTH_MASKS[varintLength - 1];
        }
        for (int i = 1; i < varintLength; i++) {
            varint = (varint << 8) | (varintBytes[i] & 0xFFL);
        }
        return varint;
    }
}
