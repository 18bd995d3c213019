package unnamed;

/**
 * A playback state sent from the playback thread to the player, with the number of player
 * operations it acknowledges and the discontinuity and play-when-ready change it reports, if any.
 */
public final class PlaybackUpdate {
    public PlaybackInfo state;
    /** How many pending player operations this update acknowledges. */
    public int acks;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
    public boolean hasChangeReason;
    /** Why play-when-ready changed; read only when hasChangeReason is set. */
    public int changeReason;

    public PlaybackUpdate(PlaybackInfo state) {
        this.state = state;
    }
}
