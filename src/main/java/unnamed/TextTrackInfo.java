package unnamed;

/**
 * One text track of a group, as a selection candidate: where it sits, the limits it was judged
 * by, its support flags and the language of the selected audio.
 */
public final class TextTrackInfo {
    public final int rendererIndex;
    public final TrackFormatGroup group;
    public final int trackIndex;
    public final TrackFormat format;
    public final TrackSelectionLimits parameters;
    public final int formatSupport;
    public final String selectedAudioLanguage;

    public TextTrackInfo(int rendererIndex, TrackFormatGroup group, int trackIndex, TrackSelectionLimits parameters, int formatSupport, String selectedAudioLanguage) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.format = group.formats[trackIndex];
        this.parameters = parameters;
        this.formatSupport = formatSupport;
        this.selectedAudioLanguage = selectedAudioLanguage;
    }
}
