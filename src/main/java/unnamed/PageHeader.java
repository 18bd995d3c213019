package unnamed;

/**
 * The header of one Ogg page: its type flags, granule position and the lace values that give
 * the size of each segment of its body.
 */
public final class PageHeader {
    /** Size of a page header without lace values. */
    public static final int EMPTY_PAGE_HEADER_SIZE = 27;
    /** "OggS", which starts every page. */
    public static final int CAPTURE_PATTERN = 0x4f676753;

    public int type;
    public long granulePosition;
    public int segmentCount;
    public int headerSize;
    public int bodySize;
    public final int[] laces = new int[255];
    private final ByteBuffer2 scratch = new ByteBuffer2(255);

    public void reset() {
        type = 0;
        granulePosition = 0;
        segmentCount = 0;
        headerSize = 0;
        bodySize = 0;
    }

    /**
     * Skips to the next "OggS" in the input, at most up to limit (-1 for no limit). Returns
     * whether one was found; if not, the input is left at the limit or at its end.
     */
    public boolean skipToNextPage(PeekableInput input, long limit) {
        ViewUtils2.checkArgument(input.getPosition() == input.getPeekPosition());
        scratch.reset(4);
        while ((limit == -1 || input.getPosition() + 4 < limit)
                && input.peekFullyOrEnd(scratch.data, 0, 4, true)) {
            scratch.setPosition(0);
            if (scratch.readUnsignedInt() == CAPTURE_PATTERN) {
                input.resetPeekPosition();
                return true;
            }
            input.skipFully(1);
        }
        while ((limit == -1 || input.getPosition() < limit) && input.skip(1) != -1) {
        }
        return false;
    }

    /**
     * Peeks the page header at the peek position into this object. With quiet set, a missing or
     * bad header gives false; otherwise a bad revision throws.
     */
    public boolean readHeader(PeekableInput input, boolean quiet) throws BaseException {
        reset();
        scratch.reset(EMPTY_PAGE_HEADER_SIZE);
        if (!input.peekFullyOrEnd(scratch.data, 0, EMPTY_PAGE_HEADER_SIZE, quiet)
                || scratch.readUnsignedInt() != CAPTURE_PATTERN) {
            return false;
        }
        int revision = scratch.readUnsignedByte();
        if (revision != 0) {
            if (quiet) {
                return false;
            }
            throw new BaseException("unsupported bit stream revision", null, false, 1);
        }
        type = scratch.readUnsignedByte();
        granulePosition = scratch.readLittleEndianLong();
        // Stream serial number, page sequence number and checksum are not used.
        scratch.skipBytes(12);
        segmentCount = scratch.readUnsignedByte();
        headerSize = EMPTY_PAGE_HEADER_SIZE + segmentCount;
        scratch.reset(segmentCount);
        if (!input.peekFullyOrEnd(scratch.data, 0, segmentCount, quiet)) {
            return false;
        }
        for (int i = 0; i < segmentCount; i++) {
            laces[i] = scratch.readUnsignedByte();
            bodySize += laces[i];
        }
        return true;
    }
}
