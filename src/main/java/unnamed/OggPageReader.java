package unnamed;

/**
 * Reads Ogg packets, which may span several pages, page by page into packetArray. segmentIndex
 * is the next segment of the current page, -1 at the start of a page.
 */
public final class OggPageReader {
    public final PageHeader pageHeader = new PageHeader();
    public final ByteBuffer2 packetArray = new ByteBuffer2(new byte[65025], 0);
    public int segmentIndex = -1;
    public int segmentCount;
    public boolean populated;

    /**
     * Reads the next whole packet into packetArray. Returns false when the input ends first.
     */
    public boolean populate(PeekableInput input) throws BaseException {
        ViewUtils2.checkState(input != null);
        if (populated) {
            populated = false;
            packetArray.reset(0);
        }
        while (!populated) {
            if (segmentIndex < 0) {
                // At the start of a page.
                if (!pageHeader.skipToNextPage(input, -1) || !pageHeader.readHeader(input, true)) {
                    return false;
                }
                int index = 0;
                int bytesToSkip = pageHeader.headerSize;
                // After a seek the first packet of a page may be the rest of a packet begun on an
                // earlier page (type bit 1); it is skipped.
                if ((pageHeader.type & 1) == 1 && packetArray.limit == 0) {
                    bytesToSkip += packetSize(index);
                    index += segmentCount;
                }
                input.skipFully(bytesToSkip);
                segmentIndex = index;
            }
            int size = packetSize(segmentIndex);
            int index = segmentIndex + segmentCount;
            if (size > 0) {
                packetArray.ensureCapacity(packetArray.limit + size);
                if (!input.readFullyOrEnd(packetArray.data, packetArray.limit, size, true)) {
                    return false;
                }
                packetArray.setLimit(packetArray.limit + size);
                // A packet ends at the first lace below 255.
                populated = pageHeader.laces[index - 1] != 255;
            }
            segmentIndex = index == pageHeader.segmentCount ? -1 : index;
        }
        return true;
    }

    /** Size of the packet starting at the given segment; segmentCount becomes its segment count. */
    private int packetSize(int startSegmentIndex) {
        segmentCount = 0;
        int size = 0;
        while (startSegmentIndex + segmentCount < pageHeader.segmentCount) {
            int segmentLength = pageHeader.laces[startSegmentIndex + segmentCount++];
            size += segmentLength;
            if (segmentLength != 255) {
                break;
            }
        }
        return size;
    }
}
