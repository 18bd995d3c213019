/*
 * Sorts incoming packets for a WavPayloadReader subclass by comparing their first eight bytes. A
 * headerPrefix packet creates the output format once. A tagsPrefix packet merges its comment
 * metadata into that format once per rewind, and any other packet returns false. getDurationUs
 * turns an audio packet's duration into a sample count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class OpusReader extends WavPayloadReader {
    /**
     * Eight-byte markers that startsWith compares against the start of a packet.
     */
    public static final byte[] headerPrefix = {79, 112, 117, 115, 72, 101, 97, 100};
    public static final byte[] tagsPrefix = {79, 112, 117, 115, 84, 97, 103, 115};
    public boolean tagsParsed;

    @Override
    public final void resetState(boolean rewind) {
        super.resetState(rewind);
        // Only a rewind clears tagsParsed, so the next tags packet after it is parsed again.
        if (rewind) {
            tagsParsed = false;
        }
    }

    @Override
    public final boolean parsePacket(ByteBuffer2 packet, long timeUs, DialogHost output) throws BaseException {
        if (startsWith(packet, headerPrefix)) {
            byte[] header = Arrays.copyOf(packet.data, packet.limit);
            // Byte 9 of the header is read unsigned as the channel count, so a header shorter than
            // 10 bytes throws ArrayIndexOutOfBoundsException.
            int channelCount = header[9] & 0xFF;
            ArrayList initializationData = new ArrayList(androidx.media3.extractor.OpusUtil.buildInitializationData(header));
            // A format is built only when none exists yet, so a repeated header packet leaves the
            // current format unchanged.
            if (((ControlPayload) output.format) == null) {
                RequestOptions builder = new RequestOptions();
                builder.userAgent = "audio/opus";
                builder.left = channelCount;
                // top gets 48000, the fixed output sample rate of Opus decoding.
                builder.top = 48000;
                builder.headers = initializationData;
                output.format = new ControlPayload(builder);
                return true;
            }
            return true;
        } else {
            boolean queError = startsWith(packet, tagsPrefix);
            ControlPayload format = (ControlPayload) output.format;
            if (queError) {
                ViewUtils2.checkNotNull(format);
                if (tagsParsed) {
                    return true;
                }
                tagsParsed = true;
                // Skips the eight marker bytes so the comment header is read from just after them.
                packet.skipBytes(8);
                String[] vendorAndComments = (String[]) ViewUtils2.readCommentHeader(packet, false, false).comments;
                TimedEntries comments = ViewUtils2.parseComments(AbstractReadOnlyList.copyOf(vendorAndComments));
                // When parseComments returns null, the format is kept as it is.
                if (comments != null) {
                    RequestOptions builder2 = ((ControlPayload) output.format).buildUpon();
                    builder2.transform = comments.concat(((ControlPayload) output.format).metadata);
                    output.format = new ControlPayload(builder2);
                    return true;
                }
                return true;
            }
            ViewUtils2.checkNotNull(format);
            return false;
        }
    }

    // Sample count of the packet: sample rate times the packet duration in seconds.
    @Override
    public final long getDurationUs(ByteBuffer2 packet) {
        byte[] data = packet.data;
        long packetDurationUs = androidx.media3.extractor.OpusUtil.getPacketDurationUs(data);
        // e.g. a sampleRate of 48000 and a packet of 20000 us give 48000 * 20000 / 1000000 = 960
        // samples.
        return sampleRate * packetDurationUs / 1_000_000L;
    }

    public static boolean startsWith(ByteBuffer2 packet, byte[] prefix) {
        if (packet.bytesLeft() < prefix.length) {
            return false;
        }
        int originalPosition = packet.position;
        byte[] header = new byte[prefix.length];
        packet.readBytes(header, 0, prefix.length);
        // The position is restored, so the check consumes no bytes from the packet.
        packet.setPosition(originalPosition);
        return Arrays.equals(header, prefix);
    }
}
