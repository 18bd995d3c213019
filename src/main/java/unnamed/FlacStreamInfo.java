package unnamed;

import java.util.Collections;

/** The STREAMINFO of a FLAC stream plus its seek table and metadata (media3's FlacStreamMetadata). */
public final class FlacStreamInfo {
    public final int minBlockSize;
    public final int maxBlockSize;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    /** The seek table, or null when the stream has none. */
    public final TypedCallback2 seekTable;
    /** Vorbis comments and pictures, or null. */
    public final TimedEntries metadata;

    /** Parses the 34-byte STREAMINFO block that starts at offset. */
    public FlacStreamInfo(byte[] data, int offset) {
        this.minBlockSize = bits(data, offset, 0, 16);
        this.maxBlockSize = bits(data, offset, 16, 16);
        this.minFrameSize = bits(data, offset, 32, 24);
        this.maxFrameSize = bits(data, offset, 56, 24);
        this.sampleRate = bits(data, offset, 80, 20);
        this.channels = bits(data, offset, 100, 3) + 1;
        this.bitsPerSample = bits(data, offset, 103, 5) + 1;
        this.totalSamples = ((long) bits(data, offset, 108, 4) << 32) | (bits(data, offset, 112, 32) & 0xFFFFFFFFL);
        this.seekTable = null;
        this.metadata = null;
    }

    public FlacStreamInfo(int minBlockSize, int maxBlockSize, int minFrameSize, int maxFrameSize, int sampleRate,
            int channels, int bitsPerSample, long totalSamples, TypedCallback2 seekTable, TimedEntries metadata) {
        this.minBlockSize = minBlockSize;
        this.maxBlockSize = maxBlockSize;
        this.minFrameSize = minFrameSize;
        this.maxFrameSize = maxFrameSize;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
        this.totalSamples = totalSamples;
        this.seekTable = seekTable;
        this.metadata = metadata;
    }

    /** Reads count (at most 32) bits, big-endian, starting bitOffset bits after offset. */
    private static int bits(byte[] data, int offset, int bitOffset, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            int bit = bitOffset + i;
            value = (value << 1) | ((data[offset + (bit >> 3)] >> (7 - (bit & 7))) & 1);
        }
        return (int) value;
    }

    /** The duration in microseconds, or C.TIME_UNSET when the sample count is unknown. */
    public long getDurationUs() {
        return totalSamples == 0 ? -9223372036854775807L : totalSamples * 1000000L / sampleRate;
    }

    /** The PCM encoding (a C.ENCODING_* value) of the bit depth, or -1 when it has none. */
    public static int pcmEncoding(int bitsPerSample) {
        switch (bitsPerSample) {
            case 8:
                return 3;
            case 16:
                return 2;
            case 24:
                return 21;
            case 32:
                return 22;
            default:
                return -1;
        }
    }

    /**
     * The audio format of the stream. streamMarkerAndInfoBlock becomes the initialization data,
     * with its STREAMINFO marked as the last metadata block; id3Metadata is appended to metadata.
     */
    public ControlPayload toFormat(byte[] streamMarkerAndInfoBlock, TimedEntries id3Metadata) {
        streamMarkerAndInfoBlock[4] = (byte) 0x80;
        TimedEntries allMetadata = metadata == null ? id3Metadata
                : (id3Metadata == null ? metadata : metadata.concat(id3Metadata));
        RequestOptions builder = new RequestOptions();
        builder.userAgent = "audio/flac";
        builder.sampleSize = maxFrameSize > 0 ? maxFrameSize : -1;
        builder.left = channels;
        builder.top = sampleRate;
        builder.right = pcmEncoding(bitsPerSample);
        builder.headers = Collections.singletonList(streamMarkerAndInfoBlock);
        builder.transform = allMetadata;
        return new ControlPayload(builder);
    }
}
