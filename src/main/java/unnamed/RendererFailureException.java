package unnamed;

/** A playback failure raised by a renderer (media3's ExoPlaybackException of type renderer). */
public final class RendererFailureException extends Exception {
    /** The failure type; 1 is a renderer failure. */
    public final int type;
    public final int errorCode;
    public final String rendererName;
    public final int rendererIndex;
    public final ControlPayload rendererFormat;
    /** The renderer's support for the format (a C.FORMAT_* value; 4 is handled). */
    public final int rendererFormatSupport;
    public final boolean isRecoverable;

    public RendererFailureException(int type, Throwable cause, int errorCode, String rendererName, int rendererIndex,
            ControlPayload rendererFormat, int rendererFormatSupport, boolean isRecoverable) {
        super(rendererName + " error, index=" + rendererIndex + ", format=" + rendererFormat
                + ", format_supported=" + rendererFormatSupport, cause);
        this.type = type;
        this.errorCode = errorCode;
        this.rendererName = rendererName;
        this.rendererIndex = rendererIndex;
        this.rendererFormat = rendererFormat;
        this.rendererFormatSupport = rendererFormatSupport;
        this.isRecoverable = isRecoverable;
    }
}
