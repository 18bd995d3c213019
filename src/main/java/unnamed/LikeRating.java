package unnamed;

import android.os.Bundle;

import java.util.Arrays;

/**
 * A heart rating (rating type 0). rated separates an unset rating from an explicit "no heart".
 */
public final class LikeRating extends Key {
    public static final int RATING_TYPE = 0;
    // Keys are the base-36 strings "1" and "2", as for the other ratings.
    public static final String RATED_KEY = Integer.toString(1, 36);
    public static final String HEART_KEY = Integer.toString(2, 36);
    public static final BundleParser CREATOR = new BundleParser() {
        @Override
        public Bundleable fromBundle(Bundle bundle) {
            ViewUtils2.checkArgument(bundle.getInt(Key.TYPE, -1) == RATING_TYPE);
            // The heart flag is read only when the rating is set.
            return bundle.getBoolean(RATED_KEY, false) ? new LikeRating(bundle.getBoolean(HEART_KEY, false)) : new LikeRating();
        }
    };

    public final boolean rated;
    public final boolean heart;

    public LikeRating() {
        this.rated = false;
        this.heart = false;
    }

    public LikeRating(boolean heart) {
        this.rated = true;
        this.heart = heart;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LikeRating)) {
            return false;
        }
        LikeRating other = (LikeRating) obj;
        return this.heart == other.heart && this.rated == other.rated;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.rated, this.heart});
    }
}
