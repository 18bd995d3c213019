/*
 * Timeline with one window for a single media item; the window is marked dynamic.
 */
package unnamed;

public final class SingleWindowTimeline extends Timeline2 {
    public final PlaybackItem mediaItem;

    public SingleWindowTimeline(PlaybackItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // windowIndex and the projection argument are ignored, so every index fills the caller's
        // window object with the same values.
        window.set(TimelineWindow.PLACEHOLDER_UID, this.mediaItem, -9223372036854775807L,
                -9223372036854775807L, -9223372036854775807L, false,
                true, null, 0L,
                -9223372036854775807L, 0, 0, 0L);
        window.isDynamic = true;
        return window;
    }
}
