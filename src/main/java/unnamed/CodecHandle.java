package unnamed;

import android.media.MediaCodec;

/**
 * A configured and started MediaCodec used synchronously (media3's SynchronousMediaCodecAdapter);
 * AsyncCodecAdapter drives one in asynchronous mode.
 */
public class CodecHandle {
    public final MediaCodec codec;

    public CodecHandle(MediaCodec codec) {
        this.codec = codec;
    }

    /** Releases the codec. */
    public void release() {
        codec.release();
    }
}
