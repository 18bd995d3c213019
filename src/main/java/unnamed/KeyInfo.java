package unnamed;

import java.io.IOException;

/** The failure of a DRM session, with a playback error code (media3's DrmSessionException). */
public final class KeyInfo extends IOException {
    public final int errorCode;

    public KeyInfo(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
