package unnamed;

import androidx.media3.extractor.PositionHolder;

/** Checks FLAC frame headers (as in RFC 9639) and peeks the ID3 tags in front of a FLAC stream. */
public final class FlacFrames {
    /** The smallest and largest frame header sizes in bytes. */
    public static final int MIN_FRAME_HEADER_SIZE = 6;
    public static final int MAX_FRAME_HEADER_SIZE = 16;

    private FlacFrames() {
    }

    /**
     * Whether the bytes at data's position form a valid frame header of this stream. If so, the
     * frame's first sample number goes into holder.position and data's position is moved past the
     * header; otherwise the position is left anywhere.
     */
    public static boolean checkFrameHeader(ByteBuffer2 data, FlacStreamInfo streamInfo, int frameStartMarker, PositionHolder holder) {
        int frameStartPosition = data.position;
        long headerBytes = data.readUnsignedInt();
        if (headerBytes >>> 16 != frameStartMarker) {
            return false;
        }
        boolean variableBlockSize = (headerBytes >>> 16 & 1) == 1;
        int blockSizeKey = (int) (headerBytes >> 12 & 0xF);
        int sampleRateKey = (int) (headerBytes >> 8 & 0xF);
        int channelKey = (int) (headerBytes >> 4 & 0xF);
        int bitsPerSampleKey = (int) (headerBytes >> 1 & 0x7);
        boolean reservedBit = (headerBytes & 1) == 1;
        // Channel assignment: 0-7 independent channels, 8-10 stereo decorrelation.
        boolean channelsMatch = channelKey <= 7 ? channelKey == streamInfo.channels - 1 : channelKey <= 10 && streamInfo.channels == 2;
        if (!channelsMatch || (bitsPerSampleKey != 0 && bitsPerSampleKey != bitsPerSampleKey(streamInfo.bitsPerSample)) || reservedBit) {
            return false;
        }
        long number;
        try {
            number = data.readUtf8EncodedLong();
        } catch (NumberFormatException e) {
            return false;
        }
        // With fixed block size the header holds a frame number instead of a sample number.
        holder.position = variableBlockSize ? number : number * streamInfo.maxBlockSize;
        int blockSize = blockSizeSamples(data, blockSizeKey);
        if (blockSize == -1 || blockSize > streamInfo.maxBlockSize) {
            return false;
        }
        int sampleRate = streamInfo.sampleRate;
        boolean sampleRateMatches;
        if (sampleRateKey == 0) {
            sampleRateMatches = true;
        } else if (sampleRateKey <= 11) {
            sampleRateMatches = sampleRateKey == sampleRateKey(sampleRate);
        } else if (sampleRateKey == 12) {
            sampleRateMatches = data.readUnsignedByte() * 1000 == sampleRate;
        } else if (sampleRateKey <= 14) {
            int rate = data.readUnsignedShort();
            sampleRateMatches = (sampleRateKey == 14 ? rate * 10 : rate) == sampleRate;
        } else {
            sampleRateMatches = false;
        }
        if (!sampleRateMatches) {
            return false;
        }
        // The header ends with a CRC-8 of all the bytes before it.
        int crc = data.readUnsignedByte();
        return crc == androidx.media3.common.util.Util.crc8(data.data, frameStartPosition, data.position - 1, 0);
    }

    /**
     * Whether a valid frame header starts at the input's peek position; the frame's first sample
     * number goes into holder.position. The peek position is left unchanged.
     */
    public static boolean checkFrameHeaderFromPeek(PeekableInput input, FlacStreamInfo streamInfo, int frameStartMarker, PositionHolder holder) {
        long originalPeekPosition = input.getPeekPosition();
        ByteBuffer2 scratch = new ByteBuffer2(MAX_FRAME_HEADER_SIZE);
        int peeked = peekToLength(input, scratch.data, 0, 2);
        int frameStart = (scratch.data[0] & 0xFF) << 8 | (scratch.data[1] & 0xFF);
        if (peeked == 2 && frameStart == frameStartMarker) {
            peeked += peekToLength(input, scratch.data, 2, MAX_FRAME_HEADER_SIZE - 2);
        }
        input.resetPeekPosition();
        input.advancePeekPosition((int) (originalPeekPosition - input.getPosition()));
        if (peeked < 2 || frameStart != frameStartMarker) {
            return false;
        }
        scratch.setLimit(peeked);
        try {
            return checkFrameHeader(scratch, streamInfo, frameStartMarker, holder);
        } catch (IndexOutOfBoundsException e) {
            // a header cut off by the end of the input is not a frame
            return false;
        }
    }

    /**
     * Peeks the ID3 tags at the peek position and leaves the peek position after them (the read
     * position is not moved). Returns the tag's metadata, or null when there is no tag or when
     * parseData is false. The frames of a tag are not decoded here (this code base has no ID3
     * decoder), so a tag gives null too.
     */
    public static TimedEntries peekId3Metadata(PeekableInput input, boolean parseData) {
        ByteBuffer2 scratch = new ByteBuffer2(10);
        int peekedId3Bytes = 0;
        while (input.peekFullyOrEnd(scratch.data, 0, 10, true)) {
            scratch.setPosition(0);
            // "ID3"
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            // Skips the version and flag bytes; the body size is a synchsafe int.
            scratch.skipBytes(3);
            int framesLength = scratch.readSynchSafeInt();
            input.advancePeekPosition(framesLength);
            peekedId3Bytes += 10 + framesLength;
        }
        input.resetPeekPosition();
        input.advancePeekPosition(peekedId3Bytes);
        return null;
    }

    /** Peeks up to length bytes one at a time; returns how many were peeked before the end. */
    private static int peekToLength(PeekableInput input, byte[] target, int offset, int length) {
        int peeked = 0;
        while (peeked < length && input.peekFullyOrEnd(target, offset + peeked, 1, true)) {
            peeked++;
        }
        return peeked;
    }

    /** The block size in samples for the key, reading its extra bytes; -1 for a reserved key. */
    private static int blockSizeSamples(ByteBuffer2 data, int blockSizeKey) {
        switch (blockSizeKey) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (blockSizeKey - 2);
            case 6:
                return data.readUnsignedByte() + 1;
            case 7:
                return data.readUnsignedShort() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (blockSizeKey - 8);
            default:
                return -1;
        }
    }

    /** The frame header key of the sample rate, or -1 when the rate has none. */
    private static int sampleRateKey(int sampleRate) {
        switch (sampleRate) {
            case 88200:
                return 1;
            case 176400:
                return 2;
            case 192000:
                return 3;
            case 8000:
                return 4;
            case 16000:
                return 5;
            case 22050:
                return 6;
            case 24000:
                return 7;
            case 32000:
                return 8;
            case 44100:
                return 9;
            case 48000:
                return 10;
            case 96000:
                return 11;
            default:
                return -1;
        }
    }

    /** The frame header key of the bit depth, or -1 when the depth has none. */
    private static int bitsPerSampleKey(int bitsPerSample) {
        switch (bitsPerSample) {
            case 8:
                return 1;
            case 12:
                return 2;
            case 16:
                return 4;
            case 20:
                return 5;
            case 24:
                return 6;
            default:
                return -1;
        }
    }
}
