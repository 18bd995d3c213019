package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The player side of the playback state: the state it shows, the playlist entries it holds and the
 * updates still to be acknowledged by the playback thread. CallbackTask (kind 18) counts incoming
 * updates off and hands a complete one to apply().
 */
public abstract class PlaybackController {
    public PlaybackInfo state;
    /** One TimelineHolder per playlist entry, in playlist order. */
    public final List holders = new ArrayList();
    /** Reused for period look-ups. */
    public final Period period = new Period();
    public int pendingAcks;
    public boolean discontinuityPending;
    public int discontinuityReason;
    public int changeReason;
    /** The entry index and position shown while an operation is pending; -1 and 0 when unset. */
    public int maskingIndex = -1;
    public long maskingPositionMs;

    /**
     * Makes newState the shown state and tells listeners what changed: the timeline change
     * reason, the play-when-ready change reason, whether the position jumped (and why, and from
     * which window position), the entry index before masking and whether the entry repeats.
     */
    public abstract void apply(PlaybackInfo newState, int timelineChangeReason, int playWhenReadyChangeReason, boolean discontinuity, int discontinuityReason, long discontinuityWindowPositionUs, int oldMaskingIndex, boolean repeatCurrentItem);
}
