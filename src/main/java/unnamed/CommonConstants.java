/*
 * An immutable value for a period's ad playback state, written to and read from a Bundle through
 * the four short keys and CREATOR. Equality and hashing cover every field, and the array contents
 * take part through Arrays.equals and Arrays.hashCode.
 */
package unnamed;

import java.util.Arrays;

/** The ad playback state of a period (media3's AdPlaybackState): its ad groups and positions. */
public final class CommonConstants implements Bundleable {
    /**
     * Integer.toString in radix 36 turns 1 to 4 into the one-character keys "1" to "4".
     */
    public static final String KEY_GROUPS = Integer.toString(1, 36);
    public static final String KEY_POSITION = Integer.toString(2, 36);
    public static final String KEY_DURATION = Integer.toString(3, 36);
    public static final String KEY_COUNT = Integer.toString(4, 36);
    public static final BundleParser CREATOR = new ResponseConverter((byte) 5);
    /** No ad groups. */
    public static final CommonConstants NONE = new CommonConstants(new MediaGroup[0], 0L, -9223372036854775807L, 0);
    public static final CommonConstants AD_PLAYBACK_STATE_NONE = NONE;

    public final MediaGroup[] adGroups;
    public final int adGroupCount;
    public final long adResumePositionUs;
    public final long contentDurationUs;
    public final int removedAdGroupCount;

    public CommonConstants(MediaGroup[] adGroups, long adResumePositionUs, long contentDurationUs, int removedAdGroupCount) {
        this.adGroups = adGroups;
        this.adResumePositionUs = adResumePositionUs;
        this.contentDurationUs = contentDurationUs;
        // Removed groups still count toward the total: three groups in the array with two removed
        // gives adGroupCount 5.
        this.adGroupCount = adGroups.length + removedAdGroupCount;
        this.removedAdGroupCount = removedAdGroupCount;
    }

    /**
     * equals checks the cheap scalar fields before it compares the arrays element by element.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommonConstants that = (CommonConstants) obj;
        return adGroupCount == that.adGroupCount && adResumePositionUs == that.adResumePositionUs
                && contentDurationUs == that.contentDurationUs && removedAdGroupCount == that.removedAdGroupCount
                && Arrays.equals(adGroups, that.adGroups);
    }

    @Override
    public int hashCode() {
        int result = adGroupCount;
        // The casts keep only the low 32 bits of each long, so objects that are equal still hash
        // alike.
        result = 31 * result + (int) adResumePositionUs;
        result = 31 * result + (int) contentDurationUs;
        result = 31 * result + removedAdGroupCount;
        return 31 * result + Arrays.hashCode(adGroups);
    }
}
