package unnamed;

import java.io.IOException;

/**
 * Makes the codec for a codec request (media3's MediaCodecAdapter.Factory).
 */
public interface Interceptor {
    CodecHandle intercept(CodecRequest request) throws IOException;
}
