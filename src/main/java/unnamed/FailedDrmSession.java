package unnamed;

import java.util.UUID;

/**
 * A DRM session that failed before it started (media3's ErrorStateDrmSession): it is in the error
 * state from the start and reports the given error.
 */
public final class FailedDrmSession implements DownloadSession {
    /** The error state of a DRM session. */
    public static final int STATE_ERROR = 1;

    public final KeyInfo error;

    public FailedDrmSession(KeyInfo error) {
        this.error = error;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void addListener(SessionListener listener) {
    }

    @Override
    public void removeListener(SessionListener listener) {
    }

    @Override
    public UUID getUuid() {
        // The nil UUID: this session belongs to no DRM scheme.
        return new UUID(0L, 0L);
    }

    @Override
    public boolean matchesKey(String key) {
        return false;
    }

    @Override
    public KeyInfo getKeyInfo() {
        return error;
    }

    @Override
    public SchemeInitData getRequest() {
        return null;
    }

    @Override
    public int getState() {
        return STATE_ERROR;
    }
}
