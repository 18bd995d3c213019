package unnamed;

import android.util.SparseArray;

import androidx.media3.common.util.LongArray;

/**
 * The parse state of a Matroska file, shared by the element handlers: the tracks, the block being
 * read (its track, samples and times), the cue and seek entries, and the helpers that write and
 * commit samples to a track's output. Times are in microseconds; -9223372036854775807 (C.TIME_UNSET)
 * and -1 mark values not read yet.
 */
public final class ExtractorContext {
    private static final byte[] NAL_START_CODE = {0, 0, 0, 1};

    public final VarintReader varintReader = new VarintReader();
    /** Tracks by track number. */
    public final SparseArray tracks = new SparseArray();
    public final ByteBuffer2 scratch = new ByteBuffer2(4);
    public final ByteBuffer2 seekIdBuffer = new ByteBuffer2(4);
    public final ByteBuffer2 blockAdditionalData = new ByteBuffer2();
    private final ByteBuffer2 nalLength = new ByteBuffer2(4);

    /** The TrackEntry being read, or null outside one. */
    public MkvTrack currentTrack;
    public long timecodeScale = -9223372036854775807L;
    public long segmentContentPosition = -1;
    public long seekEntryPosition = -1;
    public int seekEntryId = -1;
    public long clusterTimecodeUs = -9223372036854775807L;
    public boolean seenClusterPosition;
    /** Set while a Cues element is read. */
    public LongArray cueTimesUs;
    public LongArray cueClusterPositions;
    public long discardPaddingNs;

    // The block being read. blockState: 0 reads the track number, 1 the header, 2 the samples.
    public int blockState;
    public int blockTrackNumber;
    public int blockTrackNumberLength;
    public int blockSampleCount;
    public int blockSampleIndex;
    public int[] blockSampleSizes;
    public int blockFlags;
    public int blockAddId;
    public boolean blockHasReferenceBlock;
    public long blockTimeUs;
    public long blockDurationUs = -9223372036854775807L;

    /** Throws unless a TrackEntry is being read, for the element with the given id. */
    public void requireTrack(int id) throws BaseException {
        if (currentTrack == null) {
            throw BaseException.malformed("Element " + id + " must be in a TrackEntry", null);
        }
    }

    /** Throws unless a Cues element is being read, for the element with the given id. */
    public void requireCues(int id) throws BaseException {
        if (cueTimesUs == null || cueClusterPositions == null) {
            throw BaseException.malformed("Element " + id + " must be in a Cues", null);
        }
    }

    /** A timecode in timecodeScale units (nanoseconds each) as microseconds. */
    public long scaleTimecodeToUs(long unscaledTimecode) throws BaseException {
        if (timecodeScale == -9223372036854775807L) {
            throw BaseException.malformed("Can't scale timecode prior to timecodeScale being set.", null);
        }
        return androidx.media3.common.util.Util.scaleLargeTimestamp(unscaledTimecode, timecodeScale, 1000);
    }

    /** Reads input into scratch until scratch holds requiredLength bytes from its start. */
    public void readScratch(PeekableInput input, int requiredLength) {
        if (scratch.limit >= requiredLength) {
            return;
        }
        if (scratch.capacity() < requiredLength) {
            scratch.ensureCapacity(Math.max(scratch.capacity() * 2, requiredLength));
        }
        input.readFully(scratch.data, scratch.limit, requiredLength - scratch.limit);
        scratch.setLimit(requiredLength);
    }

    /**
     * Writes one sample of size bytes from input to the track's output and returns the number of
     * bytes written: the track's stripped header bytes first, then the sample. For H.264/H.265
     * tracks each NAL unit length field is written as a 4-byte start code. Encrypted samples and
     * subtitle samples are written as they are. isBlockGroup tells a sample of a BlockGroup, whose
     * size the caller keeps to commit it later.
     */
    public int writeSampleData(PeekableInput input, MkvTrack track, int size, boolean isBlockGroup) throws BaseException {
        ActivityContext output = track.output;
        int written = 0;
        if (track.strippedHeaderBytes != null) {
            ByteBuffer2 header = new ByteBuffer2(track.strippedHeaderBytes);
            output.sampleData(header.limit, header);
            written += header.limit;
        }
        int remaining = size;
        if (track.nalUnitLengthFieldLength != 0) {
            int lengthFieldLength = track.nalUnitLengthFieldLength;
            while (remaining > 0) {
                // The length is read into the end of a zeroed 4-byte buffer.
                java.util.Arrays.fill(nalLength.data, (byte) 0);
                input.readFully(nalLength.data, 4 - lengthFieldLength, lengthFieldLength);
                remaining -= lengthFieldLength;
                nalLength.setPosition(0);
                int unitLength = (int) nalLength.readUnsignedInt();
                output.sampleData(4, new ByteBuffer2(NAL_START_CODE.clone()));
                written += 4;
                written += copy(input, output, unitLength);
                remaining -= unitLength;
            }
        } else {
            written += copy(input, output, remaining);
        }
        return written;
    }

    /** Ends the sample: its time, flags, size and offset back from the end of the data written. */
    public void commitSample(MkvTrack track, long timeUs, int flags, int size, int offset) {
        track.output.sampleMetadata(timeUs, flags, size, offset, null);
    }

    /** Copies length bytes of input to the output. */
    private static int copy(PeekableInput input, ActivityContext output, int length) throws BaseException {
        int left = length;
        while (left > 0) {
            int read = output.readSource(input::read, left, false);
            if (read == -1) {
                throw BaseException.malformed("Unexpected end of input in a sample", null);
            }
            left -= read;
        }
        return length;
    }
}
