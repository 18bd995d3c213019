package unnamed;

import java.io.EOFException;

/**
 * Seeks in an Ogg stream of known length by bisection on page granule positions. It first reads
 * the last page to learn the total granule count (the duration). read returns a byte position to
 * move the input to, -1 when there is nothing to do, or -(granule + 2) when a seek has ended on
 * the page holding that granule.
 */
public final class PageSeeker implements StreamExtractor {
    private static final int MATCH_RANGE = 72000;
    private static final int MATCH_BYTE_RANGE = 100000;
    private static final int DEFAULT_OFFSET = 30000;
    /** Largest page: header, 255 lace values and 255 segments of 255 bytes. */
    private static final int MAX_PAGE_SIZE = 27 + 255 + 255 * 255;

    private static final int STATE_SEEK_TO_END = 0;
    private static final int STATE_READ_LAST_PAGE = 1;
    private static final int STATE_SEEK = 2;
    private static final int STATE_SKIP = 3;
    private static final int STATE_IDLE = 4;

    private final PageHeader pageHeader = new PageHeader();
    private final WavPayloadReader streamReader;
    private final long payloadStartPosition;
    private final long payloadEndPosition;

    private int state;
    private long totalGranules;
    private long positionBeforeSeekToEnd;
    private long targetGranule;
    private long start;
    private long end;
    private long startGranule;
    private long endGranule;

    public PageSeeker(WavPayloadReader streamReader, long payloadStartPosition, long payloadEndPosition,
            long firstPayloadPageSize, long firstPayloadPageGranulePosition, boolean firstPayloadPageIsLastPage) {
        ViewUtils2.checkArgument(payloadStartPosition >= 0 && payloadEndPosition > payloadStartPosition);
        this.streamReader = streamReader;
        this.payloadStartPosition = payloadStartPosition;
        this.payloadEndPosition = payloadEndPosition;
        // When the first payload page is the whole payload or the last page, its granule is the
        // total.
        if (firstPayloadPageSize == payloadEndPosition - payloadStartPosition || firstPayloadPageIsLastPage) {
            totalGranules = firstPayloadPageGranulePosition;
            state = STATE_IDLE;
        } else {
            state = STATE_SEEK_TO_END;
        }
    }

    @Override
    public long read(PeekableInput input) throws EOFException, BaseException {
        switch (state) {
            case STATE_IDLE:
                return -1;
            case STATE_SEEK_TO_END: {
                positionBeforeSeekToEnd = input.getPosition();
                state = STATE_READ_LAST_PAGE;
                // Moves to just before the last page to read the duration.
                long lastPageSearchPosition = payloadEndPosition - MAX_PAGE_SIZE;
                if (lastPageSearchPosition > positionBeforeSeekToEnd) {
                    return lastPageSearchPosition;
                }
            }
            // fall through
            case STATE_READ_LAST_PAGE:
                totalGranules = readGranuleOfLastPage(input);
                state = STATE_IDLE;
                return positionBeforeSeekToEnd;
            case STATE_SEEK: {
                long position = nextSeekPosition(input);
                if (position != -1) {
                    return position;
                }
                state = STATE_SKIP;
            }
            // fall through
            case STATE_SKIP:
                skipToPageOfTargetGranule(input);
                state = STATE_IDLE;
                return -(startGranule + 2);
            default:
                throw new IllegalStateException();
        }
    }

    /** The seek map, or null while the total granule count is not known. */
    @Override
    public SeekMap2 getSeekMap() {
        if (totalGranules == 0) {
            return null;
        }
        return new SeekMap2() {
            @Override
            public boolean isSeekable() {
                return true;
            }

            @Override
            public long getDurationUs() {
                return totalGranules * 1000000L / streamReader.sampleRate;
            }

            @Override
            public Pair3 getSeekPoints(long timeUs) {
                long granule = streamReader.sampleRate * timeUs / 1000000L;
                long estimatedPosition = payloadStartPosition
                        + (granule * (payloadEndPosition - payloadStartPosition) / totalGranules) - DEFAULT_OFFSET;
                estimatedPosition = Util.constrainValue(estimatedPosition, payloadStartPosition, payloadEndPosition - 1);
                SeekPoint point = new SeekPoint(timeUs, estimatedPosition);
                return new Pair3(point, point);
            }
        };
    }

    /** Starts a seek to the given granule. */
    @Override
    public void seek(long targetGranule) {
        this.targetGranule = Util.constrainValue(targetGranule, 0, totalGranules - 1);
        state = STATE_SEEK;
        start = payloadStartPosition;
        end = payloadEndPosition;
        startGranule = 0;
        endGranule = totalGranules;
    }

    /** The next position of the bisection, or -1 when the page near the target is found. */
    private long nextSeekPosition(PeekableInput input) throws BaseException {
        if (start == end) {
            return -1;
        }
        long currentPosition = input.getPosition();
        if (!pageHeader.skipToNextPage(input, end)) {
            if (start == currentPosition) {
                throw BaseException.create("No ogg page can be found.", null);
            }
            return start;
        }
        pageHeader.readHeader(input, false);
        input.resetPeekPosition();
        long granuleDistance = targetGranule - pageHeader.granulePosition;
        int pageSize = pageHeader.headerSize + pageHeader.bodySize;
        if (0 <= granuleDistance && granuleDistance < MATCH_RANGE) {
            return -1;
        }
        if (granuleDistance < 0) {
            end = currentPosition;
            endGranule = pageHeader.granulePosition;
        } else {
            start = input.getPosition() + pageSize;
            startGranule = pageHeader.granulePosition;
        }
        if (end - start < MATCH_BYTE_RANGE) {
            end = start;
            return start;
        }
        long offset = pageSize * (granuleDistance <= 0 ? 2L : 1L);
        long nextPosition = input.getPosition() - offset
                + (granuleDistance * (end - start) / (endGranule - startGranule));
        return Util.constrainValue(nextPosition, start, end - 1);
    }

    /** Skips pages up to the one whose granule position passes the target. */
    private void skipToPageOfTargetGranule(PeekableInput input) throws BaseException {
        while (true) {
            pageHeader.skipToNextPage(input, -1);
            pageHeader.readHeader(input, false);
            if (pageHeader.granulePosition > targetGranule) {
                break;
            }
            input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
            start = input.getPosition();
            startGranule = pageHeader.granulePosition;
        }
        input.resetPeekPosition();
    }

    /** The granule position of the last page before payloadEndPosition. */
    private long readGranuleOfLastPage(PeekableInput input) throws EOFException, BaseException {
        pageHeader.reset();
        if (!pageHeader.skipToNextPage(input, -1)) {
            throw new EOFException();
        }
        pageHeader.readHeader(input, false);
        input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
        long granulePosition = pageHeader.granulePosition;
        while ((pageHeader.type & 4) != 4 && pageHeader.skipToNextPage(input, -1)
                && input.getPosition() < payloadEndPosition) {
            if (!pageHeader.readHeader(input, true)) {
                return granulePosition;
            }
            input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
            granulePosition = pageHeader.granulePosition;
        }
        return granulePosition;
    }
}
