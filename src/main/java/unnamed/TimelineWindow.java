/*
 * Describes one window as a reusable mutable record: set overwrites the fields in one call and
 * returns the same instance, so a caller can fill a window and use it in one expression. The three
 * uid sentinels are plain Objects, each equal only to itself. The base-36 keys name the fields for
 * bundling. equals compares every field except isLive, and hashCode mixes a subset of them.
 */
package unnamed;

/** One window of a timeline (media3's Timeline.Window): the media item and its period range. */
public final class TimelineWindow implements Bundleable {
    /** Uid of windows in placeholder timelines. */
    public static final Object PLACEHOLDER_UID = new Object();
    /** Uid of windows that set none. */
    public static final Object DEFAULT_UID = new Object();
    /** Uid of windows restored from a bundle. */
    public static final Object BUNDLE_UID = new Object();

    /**
     * Each key is the field's number in base 36: 1 to 9 stay single digits, so this key is "1",
     * while DURATION_KEY (10) becomes "a" and POSITION_IN_FIRST_PERIOD_KEY (13) becomes "d".
     */
    public static final String MEDIA_ITEM_KEY = Integer.toString(1, 36);
    public static final String PRESENTATION_START_KEY = Integer.toString(2, 36);
    public static final String WINDOW_START_KEY = Integer.toString(3, 36);
    public static final String ELAPSED_REALTIME_KEY = Integer.toString(4, 36);
    public static final String SEEKABLE_KEY = Integer.toString(5, 36);
    public static final String DYNAMIC_KEY = Integer.toString(6, 36);
    public static final String LIVE_CONFIG_KEY = Integer.toString(7, 36);
    public static final String PLACEHOLDER_KEY = Integer.toString(8, 36);
    public static final String DEFAULT_POSITION_KEY = Integer.toString(9, 36);
    public static final String DURATION_KEY = Integer.toString(10, 36);
    public static final String FIRST_PERIOD_KEY = Integer.toString(11, 36);
    public static final String LAST_PERIOD_KEY = Integer.toString(12, 36);
    public static final String POSITION_IN_FIRST_PERIOD_KEY = Integer.toString(13, 36);

    public Object uid;
    public PlaybackItem mediaItem;
    public Object manifest;
    public long presentationStartTimeMs;
    public long windowStartTimeMs;
    public long elapsedRealtimeEpochOffsetMs;
    public boolean isSeekable;
    public boolean isDynamic;
    public boolean isLive;
    public LiveSettings liveConfiguration;
    public boolean isPlaceholder;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionInFirstPeriodUs;

    /**
     * Starts with a non-null uid and mediaItem because hashCode calls hashCode on both without a
     * null check; every other field keeps its Java default of zero, false or null.
     */
    public TimelineWindow() {
        this.uid = DEFAULT_UID;
        this.mediaItem = PlaybackItem.EMPTY;
    }

    public TimelineWindow set(Object uid, PlaybackItem mediaItem, long presentationStartTimeMs,
            long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic,
            LiveSettings liveConfiguration, long defaultPositionUs, long durationUs, int firstPeriodIndex,
            int lastPeriodIndex, long positionInFirstPeriodUs) {
        this.uid = uid;
        // A null mediaItem becomes EMPTY, which keeps the non-null rule hashCode needs; uid gets
        // no such guard and is stored as passed.
        this.mediaItem = mediaItem != null ? mediaItem : PlaybackItem.EMPTY;
        // manifest has no parameter, so it is cleared, and a reused window does not keep the
        // previous window's manifest.
        this.manifest = null;
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        // isLive is derived, true exactly when a live configuration is given.
        this.isLive = liveConfiguration != null;
        this.liveConfiguration = liveConfiguration;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = firstPeriodIndex;
        this.lastPeriodIndex = lastPeriodIndex;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        // Every set clears isPlaceholder, so a caller building a placeholder window must set the
        // flag after this call.
        this.isPlaceholder = false;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TimelineWindow that = (TimelineWindow) obj;
        // isLive is not compared by itself; for windows filled through set, it follows
        // liveConfiguration, which is compared.
        return Util.areEqual(uid, that.uid) && Util.areEqual(mediaItem, that.mediaItem)
                && Util.areEqual(manifest, that.manifest) && Util.areEqual(liveConfiguration, that.liveConfiguration)
                && presentationStartTimeMs == that.presentationStartTimeMs && windowStartTimeMs == that.windowStartTimeMs
                && elapsedRealtimeEpochOffsetMs == that.elapsedRealtimeEpochOffsetMs && isSeekable == that.isSeekable
                && isDynamic == that.isDynamic && isPlaceholder == that.isPlaceholder
                && defaultPositionUs == that.defaultPositionUs && durationUs == that.durationUs
                && firstPeriodIndex == that.firstPeriodIndex && lastPeriodIndex == that.lastPeriodIndex
                && positionInFirstPeriodUs == that.positionInFirstPeriodUs;
    }

    @Override
    public int hashCode() {
        // Starts at 7 and multiplies by 31 per field. elapsedRealtimeEpochOffsetMs and isLive are
        // left out, and windows that are equal still hash alike because equals checks more fields,
        // not fewer.
        int result = 7;
        result = 31 * result + uid.hashCode();
        result = 31 * result + mediaItem.hashCode();
        result = 31 * result + (manifest == null ? 0 : manifest.hashCode());
        result = 31 * result + (liveConfiguration == null ? 0 : liveConfiguration.hashCode());
        // Folds a long into an int as Long.hashCode does: for 2^32 + 5, the high word 1 XOR the
        // low word 5 gives 4.
        result = 31 * result + (int) (presentationStartTimeMs ^ (presentationStartTimeMs >>> 32));
        result = 31 * result + (int) (windowStartTimeMs ^ (windowStartTimeMs >>> 32));
        result = 31 * result + (isSeekable ? 1 : 0);
        result = 31 * result + (isDynamic ? 1 : 0);
        result = 31 * result + (isPlaceholder ? 1 : 0);
        result = 31 * result + (int) (defaultPositionUs ^ (defaultPositionUs >>> 32));
        result = 31 * result + (int) (durationUs ^ (durationUs >>> 32));
        result = 31 * result + firstPeriodIndex;
        result = 31 * result + lastPeriodIndex;
        result = 31 * result + (int) (positionInFirstPeriodUs ^ (positionInFirstPeriodUs >>> 32));
        return result;
    }
}
