package unnamed;

import androidx.media3.extractor.PositionHolder;

/**
 * Looks for a target sample number near the input's position for FlacSeeker: finds two frames in a
 * row and tells whether the target lies in the first, after them, or before them.
 */
public final class FlacTimestampSeeker {
    public final FlacStreamInfo streamInfo;
    public final int frameStartMarker;
    public final PositionHolder sampleNumberHolder;

    public FlacTimestampSeeker(FlacStreamInfo streamInfo, int frameStartMarker) {
        this.streamInfo = streamInfo;
        this.frameStartMarker = frameStartMarker;
        this.sampleNumberHolder = new PositionHolder();
    }

    /** Searches from the input's position for the frame holding targetSampleNumber. */
    public FlacSeeker.SearchResult searchForTimestamp(PeekableInput input, long targetSampleNumber) {
        long searchPosition = input.getPosition();
        long leftFrameFirstSampleNumber = findNextFrame(input);
        long leftFramePosition = input.getPeekPosition();
        input.advancePeekPosition(Math.max(FlacFrames.MIN_FRAME_HEADER_SIZE, streamInfo.minFrameSize));
        long rightFrameFirstSampleNumber = findNextFrame(input);
        long rightFramePosition = input.getPeekPosition();
        if (leftFrameFirstSampleNumber <= targetSampleNumber && rightFrameFirstSampleNumber > targetSampleNumber) {
            return new FlacSeeker.SearchResult(FlacSeeker.SearchResult.TARGET_FOUND, -9223372036854775807L, leftFramePosition);
        } else if (rightFrameFirstSampleNumber <= targetSampleNumber) {
            return new FlacSeeker.SearchResult(FlacSeeker.SearchResult.UNDERESTIMATED, rightFrameFirstSampleNumber, rightFramePosition);
        } else {
            return new FlacSeeker.SearchResult(FlacSeeker.SearchResult.OVERESTIMATED, leftFrameFirstSampleNumber, searchPosition);
        }
    }

    /**
     * Moves the peek position to the next frame header and returns its first sample number. With no
     * header before the end, the peek position goes to the end and totalSamples is returned.
     */
    private long findNextFrame(PeekableInput input) {
        long end = input.getLength() - FlacFrames.MIN_FRAME_HEADER_SIZE;
        while (input.getPeekPosition() < end && !FlacFrames.checkFrameHeaderFromPeek(input, streamInfo, frameStartMarker, sampleNumberHolder)) {
            input.advancePeekPosition(1);
        }
        if (input.getPeekPosition() >= end) {
            input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
            return streamInfo.totalSamples;
        }
        return sampleNumberHolder.position;
    }
}
