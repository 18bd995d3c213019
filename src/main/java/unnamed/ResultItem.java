package unnamed;

/**
 * One track group as the player offers it (media3's Tracks.Group): the group and, per track,
 * whether the player has it selected.
 */
public final class ResultItem {
    public final TrackGroup trackGroup;
    public final boolean[] selected;

    public ResultItem(TrackGroup trackGroup, boolean[] selected) {
        this.trackGroup = trackGroup;
        this.selected = selected;
    }
}
