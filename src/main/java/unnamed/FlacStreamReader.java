package unnamed;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.FlacFrameReader;

import java.util.Arrays;

/**
 * Reads FLAC in Ogg: the first header packet holds STREAMINFO, a later one may hold the seek
 * table, and packets starting with 0xFF are audio frames, whose sample count is the frame's block
 * size.
 */
public final class FlacStreamReader extends WavPayloadReader {
    public FlacStreamInfo streamInfo;
    /** Seeks through the seek table; source holds the stream info, data the table. */
    public SeekTableMap tableSeeker;

    @Override
    public void resetState(boolean rewind) {
        super.resetState(rewind);
        if (rewind) {
            streamInfo = null;
            tableSeeker = null;
        }
    }

    @Override
    public boolean parsePacket(ByteBuffer2 packet, long position, DialogHost setupData) {
        byte[] data = packet.data;
        if (streamInfo == null) {
            // The packet is 0x7F "FLAC", version, header count, "fLaC" and the STREAMINFO block.
            streamInfo = new FlacStreamInfo(data, 17);
            setupData.format = streamInfo.toFormat(Arrays.copyOfRange(data, 9, packet.limit), null);
            return true;
        }
        // Block type 3 is the seek table.
        if ((data[0] & 0x7F) == 3) {
            TypedCallback2 seekTable = ViewUtils2.readSeekTable(packet);
            FlacStreamInfo info = streamInfo;
            streamInfo = new FlacStreamInfo(info.minBlockSize, info.maxBlockSize, info.minFrameSize, info.maxFrameSize,
                    info.sampleRate, info.channels, info.bitsPerSample, info.totalSamples, seekTable, info.metadata);
            tableSeeker = new SeekTableMap();
            tableSeeker.source = streamInfo;
            tableSeeker.data = seekTable;
            tableSeeker.startOffset = -1;
            tableSeeker.endOffset = -1;
            return true;
        }
        if (data[0] == (byte) 0xFF) {
            // The first audio frame starts here, so the seek table's offsets count from here.
            if (tableSeeker != null) {
                tableSeeker.startOffset = position;
                setupData.payload = tableSeeker;
            }
            ViewUtils2.checkNotNull(setupData.format);
            return false;
        }
        return true;
    }

    @Override
    public long getDurationUs(ByteBuffer2 packet) {
        if (packet.data[0] != (byte) 0xFF) {
            return -1;
        }
        ParsableByteArray array = new ParsableByteArray(packet.data, packet.limit);
        int blockSizeKey = (packet.data[2] & 0xFF) >> 4;
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            // Skips the frame header start and the coded sample number before the block size.
            array.skipBytes(4);
            array.readUtf8EncodedLong();
        }
        return FlacFrameReader.readFrameBlockSizeSamplesFromKey(array, blockSizeKey);
    }
}
