package unnamed;

/**
 * The player's snapshot of one playlist entry: the timeline last seen for it. The player replaces
 * it whenever a new playlist timeline arrives.
 */
public final class TimelineHolder {
    public Timeline2 timeline;

    public TimelineHolder(Timeline2 timeline) {
        this.timeline = timeline;
    }
}
