package unnamed;

/**
 * Timeline that marks every period and window it returns as a placeholder.
 */
public final class TimelineWrapper extends ForwardingTimeline {

    @Override
    public final Period getPeriod(int i, Period period, boolean z) {
        // The delegate fills the object first and the flag is set afterwards, so it is true
        // whatever the wrapped timeline reported.
        super.getPeriod(i, period, z);
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public final TimelineWindow getWindow(int i, TimelineWindow window, long j) {
        super.getWindow(i, window, j);
        window.isPlaceholder = true;
        return window;
    }

    public TimelineWrapper(Timeline2 timeline) {
        super(timeline);
    }
}
