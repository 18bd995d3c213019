/*
 * Delegates each Timeline2 query it overrides (window navigation, window and period lookup, and
 * uid mapping) straight to the wrapped timeline, keeping no state of its own. Its answers change
 * whenever the wrapped timeline's answers do.
 */
package unnamed;

/**
 * A timeline that passes every query on to the timeline it wraps (media3's ForwardingTimeline);
 * subclasses override only what they change.
 */
public abstract class ForwardingTimeline extends Timeline2 {
    /**
     * Set once by the constructor and read by every override. Nothing checks it for null, so a
     * null timeline fails on the first query rather than at construction.
     */
    public final Timeline2 timeline;

    public ForwardingTimeline(Timeline2 timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getWindowCount() {
        return timeline.getWindowCount();
    }

    @Override
    public int getNextWindowIndex(int windowIndex, boolean shuffleModeEnabled, int repeatMode) {
        // Shuffle flag and repeat mode pass through unchanged, so a subclass that reorders windows
        // must override this together with getPreviousWindowIndex and the first and last index
        // methods to stay consistent.
        return timeline.getNextWindowIndex(windowIndex, shuffleModeEnabled, repeatMode);
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex, boolean shuffleModeEnabled, int repeatMode) {
        return timeline.getPreviousWindowIndex(windowIndex, shuffleModeEnabled, repeatMode);
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // The caller's window object is handed down, and the wrapped timeline's return value comes
        // back as is.
        return timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        return timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // Index lookup and getUidOfPeriod both defer to the same timeline, so a subclass that
        // changes uids must override both.
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return timeline.getUidOfPeriod(periodIndex);
    }
}
