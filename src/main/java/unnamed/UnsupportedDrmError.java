package unnamed;

/** Thrown when the requested DRM scheme is not supported on this device. */
public final class UnsupportedDrmError extends Exception {
    public UnsupportedDrmError() {
        super("DRM is not supported");
    }
}
