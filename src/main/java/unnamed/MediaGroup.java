package unnamed;

import android.net.Uri;

/**
 * One ad group of an ad playback state: where it plays (KEY_TIME, in microseconds), how many ads
 * it has and the uri, state and duration of each. CREATOR rebuilds one from a bundle.
 */
public final class MediaGroup implements Bundleable {
    public static final String KEY_TIME = "0";
    public static final String KEY_COUNT = "1";
    public static final String KEY_URIS = "2";
    public static final String KEY_STATES = "3";
    public static final String KEY_DURATIONS = "4";
    public static final String KEY_OFFSET = "5";
    public static final String KEY_FLAG = "6";
    public static final String KEY_TOTAL_COUNT = "7";
    /** Its fromBundle builds a MediaGroup (any kind other than 5). */
    public static final ResponseConverter CREATOR = new ResponseConverter((byte) 0);

    public final long timeUs;
    public final int count;
    public final int originalCount;
    public final int[] states;
    public final Uri[] uris;
    public final long[] durationsUs;
    public final long contentResumeOffsetUs;
    public final boolean isServerSideInserted;

    public MediaGroup(long timeUs, int count, int originalCount, int[] states, Uri[] uris,
            long[] durationsUs, long contentResumeOffsetUs, boolean isServerSideInserted) {
        this.timeUs = timeUs;
        this.count = count;
        this.originalCount = originalCount;
        this.states = states;
        this.uris = uris;
        this.durationsUs = durationsUs;
        this.contentResumeOffsetUs = contentResumeOffsetUs;
        this.isServerSideInserted = isServerSideInserted;
    }
}
