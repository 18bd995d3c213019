package unnamed;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * What a codec is made and configured with (media3's MediaCodecAdapter.Configuration): the codec
 * chosen, the platform format, the track's format (payload), the output surface, the crypto
 * object and the configure flags.
 */
public final class CodecRequest {
    public final CodecInfo codecInfo;
    public final MediaFormat mediaFormat;
    public final ControlPayload payload;
    /** May be null. */
    public final Surface surface;
    /** May be null. */
    public final MediaCrypto crypto;
    public final int flags;

    public CodecRequest(CodecInfo codecInfo, MediaFormat mediaFormat, ControlPayload payload, Surface surface, MediaCrypto crypto, int flags) {
        this.codecInfo = codecInfo;
        this.mediaFormat = mediaFormat;
        this.payload = payload;
        this.surface = surface;
        this.crypto = crypto;
        this.flags = flags;
    }
}
