/*
 * Holds an immutable percentage rating and rebuilds it from a Bundle through CREATOR, which checks
 * the bundle's rating type and gives the unset form when no percent is stored.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;

/**
 * A percentage rating (rating type 1), 0 to 100. -1 stands for an unset rating.
 */
public final class PercentRating extends Key {
    public static final int RATING_TYPE = 1;
    // The base-36 key "1", as for the other ratings.
    public static final String PERCENT_KEY = Integer.toString(1, 36);
    public static final BundleParser CREATOR = new BundleParser() {
        @Override
        public Bundleable fromBundle(Bundle bundle) {
            // A missing type reads as -1, so this check fails both for another rating's type and
            // for a bundle with no type.
            ViewUtils2.checkArgument(bundle.getInt(Key.TYPE, -1) == RATING_TYPE);
            float percent = bundle.getFloat(PERCENT_KEY, -1.0f);
            // An absent percent reads as -1 too, so it yields the unset rating and skips the 0–100
            // check.
            return percent == -1.0f ? new PercentRating() : new PercentRating(percent);
        }
    };

    public final float percent;

    public PercentRating() {
        this.percent = -1.0f;
    }

    public PercentRating(float percent) {
        ViewUtils2.checkArgument(percent >= 0.0f && percent <= 100.0f);
        this.percent = percent;
    }

    @Override
    public boolean equals(Object obj) {
        // Float ==, so two unset ratings (-1) are equal.
        return obj instanceof PercentRating && this.percent == ((PercentRating) obj).percent;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.percent});
    }
}
