/*
 * Converts 24-bit and 32-bit integer PCM in either byte order into 32-bit float samples as an
 * audio processor. queueInput assembles each sample into a signed 32-bit int with its most
 * significant byte at the top, so every format shares one scale. writeFloatBits then scales each
 * int and writes it to the output buffer. The whole input is consumed in one call and the output
 * is flipped ready for reading, while any other encoding goes to ModelConverter.throwUnsupported.
 */
package unnamed;

import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;

public final class FloatBitsEncoder extends BaseAudioProcessor {
    /**
     * Bit pattern of Float.NaN, which each converted result is compared against.
     */
    public static final int nanBits = Float.floatToIntBits(Float.NaN);

    // Scales a 32-bit integer sample by 1 / 2^31 and writes it as float bits.
    public static void writeFloatBits(int sample, ByteBuffer byteBuffer) {
        // Integer.MIN_VALUE maps to -1.0 and 2^30 to 0.5; the value is narrowed to float before
        // its bits are taken.
        int floatToIntBits = Float.floatToIntBits((float) (((double) sample) * 4.656612875245797E-10d));
        // A result whose bits equal NaN's is written as 0.0 instead.
        if (floatToIntBits == nanBits) {
            floatToIntBits = Float.floatToIntBits(0.0f);
        }
        byteBuffer.putInt(floatToIntBits);
    }

    @Override
    public final void queueInput(ByteBuffer byteBuffer) {
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        int size = limit - position;
        ByteBuffer replaceOutputBuffer;
        int encoding = this.inputAudioFormat.encoding;
        if (encoding == 536870912) {
            // 24-bit samples, little-endian
            replaceOutputBuffer = replaceOutputBuffer((size / 3) * 4);
            while (position < limit) {
                // The three bytes fill bits 8 to 31 and bits 0 to 7 stay zero, so the 24-bit
                // maximum 0x7FFFFF becomes 0x7FFFFF00, just under 1.0 after scaling.
                writeFloatBits(((byteBuffer.get(position) & 255) << 8) | ((byteBuffer.get(position + 1) & 255) << 16) | ((byteBuffer.get(position + 2) & 255) << 24), replaceOutputBuffer);
                position += 3;
            }
        } else if (encoding == 805306368) {
            // 32-bit samples, little-endian
            replaceOutputBuffer = replaceOutputBuffer(size);
            while (position < limit) {
                writeFloatBits((byteBuffer.get(position) & 255) | ((byteBuffer.get(position + 1) & 255) << 8) | ((byteBuffer.get(position + 2) & 255) << 16) | ((byteBuffer.get(position + 3) & 255) << 24), replaceOutputBuffer);
                position += 4;
            }
        } else if (encoding == 1342177280) {
            // 24-bit samples, big-endian
            replaceOutputBuffer = replaceOutputBuffer((size / 3) * 4);
            while (position < limit) {
                writeFloatBits(((byteBuffer.get(position) & 255) << 24) | ((byteBuffer.get(position + 1) & 255) << 16) | ((byteBuffer.get(position + 2) & 255) << 8), replaceOutputBuffer);
                position += 3;
            }
        } else if (encoding == 1610612736) {
            // 32-bit samples, big-endian
            replaceOutputBuffer = replaceOutputBuffer(size);
            while (position < limit) {
                writeFloatBits(((byteBuffer.get(position) & 255) << 24) | ((byteBuffer.get(position + 1) & 255) << 16) | ((byteBuffer.get(position + 2) & 255) << 8) | (byteBuffer.get(position + 3) & 255), replaceOutputBuffer);
                position += 4;
            }
        } else {
            ModelConverter.throwUnsupported();
            return;
        }
        // Marks all input as read so the caller sees it consumed.
        byteBuffer.position(byteBuffer.limit());
        // Flips the output so the written floats can be read from its start.
        replaceOutputBuffer.flip();
    }
}
