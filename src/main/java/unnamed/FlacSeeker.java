package unnamed;

import androidx.media3.extractor.PositionHolder;

/**
 * Seeks in a FLAC stream without a seek table by binary search over byte positions (media3's
 * FlacBinarySearchSeeker): each step guesses a byte position from the current floor and ceiling,
 * reads the frames there and narrows the range until the target frame is found.
 */
public final class FlacSeeker {
    /** Offsets up to this many bytes ahead are skipped; farther ones reopen the input. */
    private static final long MAX_SKIP_BYTES = 256 * 1024;

    public final SeekMap2 seekMap;
    public final FlacTimestampSeeker timestampSeeker;
    public final PositionConverter seekTimestampConverter;
    public final long durationUs;
    public final long ceilingTimePosition;
    public final long floorBytePosition;
    public final long ceilingBytePosition;
    public final long approxBytesPerFrame;
    public final int minimumSearchRange;
    /** The seek in progress, or null when none is pending. */
    public SeekOperation pendingSeek;

    /**
     * Times run from sample 0 up to totalSamples (exclusive), bytes from the first frame up to the
     * input length.
     */
    public FlacSeeker(PositionConverter seekTimestampConverter, FlacTimestampSeeker timestampSeeker, long durationUs, long totalSamples, long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame, int minimumSearchRange) {
        this.seekTimestampConverter = seekTimestampConverter;
        this.timestampSeeker = timestampSeeker;
        this.durationUs = durationUs;
        this.ceilingTimePosition = totalSamples;
        this.floorBytePosition = floorBytePosition;
        this.ceilingBytePosition = ceilingBytePosition;
        this.approxBytesPerFrame = approxBytesPerFrame;
        this.minimumSearchRange = minimumSearchRange;
        this.seekMap = new SearchSeekMap(this);
    }

    /** Starts a seek to timeUs, unless one to the same time is already pending. */
    public void setSeekTargetUs(long timeUs) {
        if (pendingSeek != null && pendingSeek.seekTimeUs == timeUs) {
            return;
        }
        pendingSeek = new SeekOperation(timeUs, seekTimestampConverter.convertPosition(timeUs), 0, ceilingTimePosition, floorBytePosition, ceilingBytePosition, approxBytesPerFrame);
    }

    /**
     * Runs the pending seek. Returns 0 to go on reading from the input's position, or 1 after
     * putting the byte position to read from next into seekPosition.
     */
    public int handlePendingSeek(PeekableInput input, PositionHolder seekPosition) {
        while (true) {
            SeekOperation operation = pendingSeek;
            long floorPosition = operation.floorBytePosition;
            long ceilingPosition = operation.ceilingBytePosition;
            long searchPosition = operation.nextSearchBytePosition;
            // A range this small is not searched further; reading goes on from its floor.
            if (ceilingPosition - floorPosition <= minimumSearchRange) {
                pendingSeek = null;
                return seekToPosition(input, floorPosition, seekPosition);
            }
            if (!skipInputUntilPosition(input, searchPosition)) {
                return seekToPosition(input, searchPosition, seekPosition);
            }
            input.resetPeekPosition();
            SearchResult result = timestampSeeker.searchForTimestamp(input, operation.targetTimePosition);
            switch (result.type) {
                case SearchResult.OVERESTIMATED:
                    operation.ceilingTimePosition = result.timestamp;
                    operation.ceilingBytePosition = result.position;
                    operation.updateNextSearchBytePosition();
                    break;
                case SearchResult.UNDERESTIMATED:
                    operation.floorTimePosition = result.timestamp;
                    operation.floorBytePosition = result.position;
                    operation.updateNextSearchBytePosition();
                    break;
                default:
                    skipInputUntilPosition(input, result.position);
                    pendingSeek = null;
                    return seekToPosition(input, result.position, seekPosition);
            }
        }
    }

    private static boolean skipInputUntilPosition(PeekableInput input, long position) {
        long bytesToSkip = position - input.getPosition();
        if (bytesToSkip >= 0 && bytesToSkip <= MAX_SKIP_BYTES) {
            input.skipFully((int) bytesToSkip);
            return true;
        }
        return false;
    }

    private static int seekToPosition(PeekableInput input, long position, PositionHolder seekPosition) {
        if (position == input.getPosition()) {
            return 0;
        }
        seekPosition.position = position;
        return 1;
    }

    /**
     * The byte position to try for targetTimePosition in [floorBytePosition, ceilingBytePosition).
     * The guess is kept a little short, since skipping forward is cheaper than going back.
     */
    public static long nextSearchBytePosition(long targetTimePosition, long floorTimePosition, long ceilingTimePosition, long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame) {
        if (floorBytePosition + 1 >= ceilingBytePosition || floorTimePosition + 1 >= ceilingTimePosition) {
            return floorBytePosition;
        }
        long seekTimeDuration = targetTimePosition - floorTimePosition;
        float bytesPerTimeUnit = (float) (ceilingBytePosition - floorBytePosition) / (ceilingTimePosition - floorTimePosition);
        long bytesToSkip = (long) (seekTimeDuration * bytesPerTimeUnit);
        long confidenceInterval = bytesToSkip / 20;
        long estimatedPosition = floorBytePosition + bytesToSkip - approxBytesPerFrame - confidenceInterval;
        return androidx.media3.common.util.Util.constrainValue(estimatedPosition, floorBytePosition, ceilingBytePosition - 1);
    }

    /** A seek in progress: the target and the current search range. */
    public static final class SeekOperation {
        public final long seekTimeUs;
        public final long targetTimePosition;
        public final long approxBytesPerFrame;
        public long floorTimePosition;
        public long ceilingTimePosition;
        public long floorBytePosition;
        public long ceilingBytePosition;
        public long nextSearchBytePosition;

        public SeekOperation(long seekTimeUs, long targetTimePosition, long floorTimePosition, long ceilingTimePosition, long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame) {
            this.seekTimeUs = seekTimeUs;
            this.targetTimePosition = targetTimePosition;
            this.floorTimePosition = floorTimePosition;
            this.ceilingTimePosition = ceilingTimePosition;
            this.floorBytePosition = floorBytePosition;
            this.ceilingBytePosition = ceilingBytePosition;
            this.approxBytesPerFrame = approxBytesPerFrame;
            updateNextSearchBytePosition();
        }

        void updateNextSearchBytePosition() {
            nextSearchBytePosition = nextSearchBytePosition(targetTimePosition, floorTimePosition, ceilingTimePosition, floorBytePosition, ceilingBytePosition, approxBytesPerFrame);
        }
    }

    /** What a FlacTimestampSeeker search found; timestamp and position narrow the range. */
    public static final class SearchResult {
        public static final int TARGET_FOUND = 0;
        public static final int OVERESTIMATED = -1;
        public static final int UNDERESTIMATED = -2;

        public final int type;
        public final long timestamp;
        public final long position;

        public SearchResult(int type, long timestamp, long position) {
            this.type = type;
            this.timestamp = timestamp;
            this.position = position;
        }
    }

    /** The seek map: seekable, each time maps to the first guess a seek to it would try. */
    private static final class SearchSeekMap implements SeekMap2 {
        private final FlacSeeker seeker;

        SearchSeekMap(FlacSeeker seeker) {
            this.seeker = seeker;
        }

        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public long getDurationUs() {
            return seeker.durationUs;
        }

        @Override
        public Pair3 getSeekPoints(long timeUs) {
            long position = nextSearchBytePosition(seeker.seekTimestampConverter.convertPosition(timeUs), 0, seeker.ceilingTimePosition, seeker.floorBytePosition, seeker.ceilingBytePosition, seeker.approxBytesPerFrame);
            SeekPoint point = new SeekPoint(timeUs, position);
            return new Pair3(point, point);
        }
    }
}
