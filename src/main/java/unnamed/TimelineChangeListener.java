package unnamed;

/**
 * Told that the player's timeline changed, with the reason (0 the playlist changed, 1 the source
 * updated it), like media3's Player.Listener.onTimelineChanged.
 */
public interface TimelineChangeListener {
    void onTimelineChanged(androidx.media3.common.Timeline timeline, int reason);
}
