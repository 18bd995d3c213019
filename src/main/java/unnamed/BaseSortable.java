package unnamed;

/**
 * One track of a track group as a selection candidate (media3's DefaultTrackSelector.TrackInfo):
 * which renderer it is for, its group and index there, and its format.
 */
public abstract class BaseSortable {
    public final int rendererIndex;
    public final TrackGroup trackGroup;
    public final int trackIndex;
    public final ControlPayload format;

    public BaseSortable(int rendererIndex, TrackGroup trackGroup, int trackIndex) {
        this.rendererIndex = rendererIndex;
        this.trackGroup = trackGroup;
        this.trackIndex = trackIndex;
        this.format = trackGroup.getFormat(trackIndex);
    }

    /** 0 not selectable, 1 selectable but not adaptively, 2 selectable and adaptive. */
    public abstract int getSupportLevel();

    /** Whether playback can switch seamlessly between this track and the other. */
    public abstract boolean isSeamlessCompatible(BaseSortable other);
}
