/*
 * Wraps a Timeline2 and changes one result depending on kind. Kind 1, built with a PlaybackItem,
 * fills each window from the wrapped timeline and then sets the window's media item. It also sets
 * the manifest to the item's local configuration uri, or to null when there is none. Kind 0, built
 * without an item, looks up each period's window in its own TimelineWindow and rewrites the period
 * according to that window's isPlaceholder flag. All other calls pass straight through to
 * ForwardingTimeline.
 */
package unnamed;

public final class TimelineWindowOverride extends ForwardingTimeline {
    public final byte kind;
    /**
     * Holds the PlaybackItem for kind 1 or a reusable TimelineWindow for kind 0; the casts in both
     * overrides rely on the kind matching.
     */
    public final Object window;


    public TimelineWindowOverride(Timeline2 timeline, PlaybackItem media) {
        super(timeline);
        this.kind = (byte) 1;
        this.window = media;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        switch (this.kind) {
            case 0:
                Timeline2 timeline = this.timeline;
                Period childPeriod = timeline.getPeriod(periodIndex, period, setIds);
                // The same window object is overwritten on every call, and only its isPlaceholder
                // flag is read.
                if (timeline.getWindow(childPeriod.windowIndex, (TimelineWindow) this.window, 0L).isPlaceholder) {
                    childPeriod.set(period.id, period.uid, period.windowIndex, period.durationUs, period.positionInWindowUs, CommonConstants.AD_PLAYBACK_STATE_NONE, true);
                } else {
                    childPeriod.isPlaceholder = true;
                }
                return childPeriod;
            default:
                return super.getPeriod(periodIndex, period, setIds);
        }
    }

    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        switch (this.kind) {
            case 1:
                super.getWindow(windowIndex, window, defaultPositionProjectionUs);
                PlaybackItem media = (PlaybackItem) this.window;
                window.mediaItem = media;
                LocalSettings configuration = media.localConfiguration;
                window.manifest = configuration != null ? configuration.uri : null;
                return window;
            default:
                return super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        }
    }

    public TimelineWindowOverride(Timeline2 timeline) {
        super(timeline);
        this.kind = (byte) 0;
        this.window = new TimelineWindow();
    }
}
