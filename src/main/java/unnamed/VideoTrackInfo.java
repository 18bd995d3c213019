package unnamed;

/**
 * One video track of a group, as a selection candidate: where it sits, the limits it was judged
 * by, its support flags, the renderer's mixed-type support, and whether it fits in the viewport.
 */
public final class VideoTrackInfo {
    public final int rendererIndex;
    public final TrackFormatGroup group;
    public final int trackIndex;
    public final TrackFormat format;
    public final TrackSelectionLimits parameters;
    public final int formatSupport;
    public final int mixedMimeTypeSupport;
    public final boolean isWithinMaxViewport;

    public VideoTrackInfo(int rendererIndex, TrackFormatGroup group, int trackIndex, TrackSelectionLimits parameters, int formatSupport, int mixedMimeTypeSupport, boolean isWithinMaxViewport) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.format = group.formats[trackIndex];
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.mixedMimeTypeSupport = mixedMimeTypeSupport;
        this.isWithinMaxViewport = isWithinMaxViewport;
    }
}
