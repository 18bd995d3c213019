package unnamed;

import android.media.MediaCodec;

/** Makes the encryption pattern a codec's crypto info carries. */
public final class PatternFactory {

    private PatternFactory() {
    }

    /** An empty pattern (no encrypted and no clear blocks), set per sample before use. */
    public static MediaCodec.CryptoInfo.Pattern create() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
