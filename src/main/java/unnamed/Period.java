/*
 * Describes one timeline period: its window index, duration, offset within the window, placeholder
 * flag and ad state. set fills these in place, so one instance can be refilled for repeated
 * look-ups, and equals and hashCode use the same seven fields.
 */
package unnamed;

/** One period of a timeline (media3's Timeline.Period): its window, duration and offset. */
public final class Period implements Bundleable {
    public static final String INDEX_KEY = Integer.toString(0, 36);
    public static final String DURATION_KEY = Integer.toString(1, 36);
    public static final String OFFSET_KEY = Integer.toString(2, 36);
    public static final String FLAG_KEY = Integer.toString(3, 36);
    public static final String EXTRAS_KEY = Integer.toString(4, 36);

    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
    public boolean isPlaceholder;
    public CommonConstants adPlaybackState;

    /**
     * Only the ad state gets a value here; the other fields keep Java defaults (null, 0, false)
     * until set is called.
     */
    public Period() {
        this.adPlaybackState = CommonConstants.NONE;
    }

    /**
     * Overwrites every field and returns this, so a call can be chained.
     */
    public Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs,
            CommonConstants adPlaybackState, boolean isPlaceholder) {
        this.id = id;
        this.uid = uid;
        this.windowIndex = windowIndex;
        this.durationUs = durationUs;
        this.positionInWindowUs = positionInWindowUs;
        this.adPlaybackState = adPlaybackState;
        this.isPlaceholder = isPlaceholder;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class test means a subclass instance never equals a Period.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Period that = (Period) obj;
        return Util.areEqual(id, that.id) && Util.areEqual(uid, that.uid) && windowIndex == that.windowIndex
                && durationUs == that.durationUs && positionInWindowUs == that.positionInWindowUs
                && isPlaceholder == that.isPlaceholder && Util.areEqual(adPlaybackState, that.adPlaybackState);
    }

    @Override
    public int hashCode() {
        int result = 7;
        result = 31 * result + (id == null ? 0 : id.hashCode());
        result = 31 * result + (uid == null ? 0 : uid.hashCode());
        result = 31 * result + windowIndex;
        // Folds the high 32 bits into the low ones before narrowing; for durationUs 1L<<32, 1 ^
        // (1L<<32) narrows to 1.
        result = 31 * result + (int) (durationUs ^ (durationUs >>> 32));
        result = 31 * result + (int) (positionInWindowUs ^ (positionInWindowUs >>> 32));
        result = 31 * result + (isPlaceholder ? 1 : 0);
        result = 31 * result + (adPlaybackState == null ? 0 : adPlaybackState.hashCode());
        return result;
    }
}
