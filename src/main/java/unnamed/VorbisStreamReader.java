package unnamed;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.VorbisUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads Vorbis in Ogg: the identification, comment and setup headers make the format, and each
 * audio packet's sample count comes from its mode's block size. The sample count is appended to
 * every audio packet as a little-endian int, as the decoder expects.
 */
public final class VorbisStreamReader extends WavPayloadReader {
    public VorbisUtil.VorbisIdHeader idHeader;
    public ViewUtils2.VorbisCommentHeader commentHeader;
    public VorbisUtil.Mode[] modes;
    public int iLogModes;
    public int previousPacketBlockSize;
    public boolean seenFirstAudioPacket;

    @Override
    public void resetState(boolean rewind) {
        super.resetState(rewind);
        if (rewind) {
            idHeader = null;
            commentHeader = null;
            modes = null;
        }
        previousPacketBlockSize = 0;
        seenFirstAudioPacket = false;
    }

    @Override
    public void onSeekEnd(long granule) {
        super.onSeekEnd(granule);
        seenFirstAudioPacket = granule != 0;
        previousPacketBlockSize = idHeader != null ? idHeader.blockSize0 : 0;
    }

    @Override
    public boolean parsePacket(ByteBuffer2 packet, long position, DialogHost setupData) throws BaseException {
        if (modes != null) {
            ViewUtils2.checkNotNull(setupData.format);
            return false;
        }
        try {
            if (idHeader == null) {
                idHeader = VorbisUtil.readVorbisIdentificationHeader(wrap(packet));
                return true;
            }
            if (commentHeader == null) {
                commentHeader = ViewUtils2.readCommentHeader(packet, true, true);
                return true;
            }
            // The setup header is passed to the decoder whole, and its modes are read here.
            modes = VorbisUtil.readVorbisModes(wrap(packet), idHeader.channels);
        } catch (ParserException e) {
            throw BaseException.create(e.getMessage(), e);
        }
        iLogModes = VorbisUtil.iLog(modes.length - 1);
        ArrayList initializationData = new ArrayList();
        initializationData.add(idHeader.data);
        initializationData.add(Arrays.copyOf(packet.data, packet.limit));
        RequestOptions builder = new RequestOptions();
        builder.userAgent = "audio/vorbis";
        builder.priority = idHeader.bitrateNominal;
        builder.quality = idHeader.bitrateMaximum;
        builder.left = idHeader.channels;
        builder.top = idHeader.sampleRate;
        builder.headers = initializationData;
        builder.transform = ViewUtils2.parseComments(Arrays.asList(commentHeader.comments));
        setupData.format = new ControlPayload(builder);
        return true;
    }

    @Override
    public long getDurationUs(ByteBuffer2 packet) {
        // Bit 0 set means this is not an audio packet.
        if ((packet.data[0] & 1) == 1) {
            return -1;
        }
        ViewUtils2.checkNotNull(modes);
        int modeNumber = (packet.data[0] >> 1) & (255 >>> (8 - iLogModes));
        int blockSize = modes[modeNumber].blockFlag ? idHeader.blockSize1 : idHeader.blockSize0;
        // A packet holds the samples made by overlapping the previous and the current block.
        int samples = seenFirstAudioPacket ? (blockSize + previousPacketBlockSize) / 4 : 0;
        if (packet.capacity() < packet.limit + 4) {
            packet.reset(Arrays.copyOf(packet.data, packet.limit + 4));
        } else {
            packet.setLimit(packet.limit + 4);
        }
        byte[] data = packet.data;
        data[packet.limit - 4] = (byte) (samples & 0xFF);
        data[packet.limit - 3] = (byte) ((samples >>> 8) & 0xFF);
        data[packet.limit - 2] = (byte) ((samples >>> 16) & 0xFF);
        data[packet.limit - 1] = (byte) ((samples >>> 24) & 0xFF);
        seenFirstAudioPacket = true;
        previousPacketBlockSize = blockSize;
        return samples;
    }

    /** media3's view of the packet from its position to its limit. */
    private static ParsableByteArray wrap(ByteBuffer2 packet) {
        ParsableByteArray array = new ParsableByteArray(packet.data, packet.limit);
        array.setPosition(packet.position);
        return array;
    }
}
