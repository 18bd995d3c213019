package unnamed;

import java.util.Arrays;

/**
 * A star rating: the number of stars offered and the stars given, or unrated (-1). COUNT_KEY and
 * VALUE_KEY are its bundle keys ("1" and "2" in base 36).
 */
public final class TrackSettings extends Key {
    public static final String COUNT_KEY = Integer.toString(1, 36);
    public static final String VALUE_KEY = Integer.toString(2, 36);
    public final int maxStars;
    public final float starRating;

    /** An unrated value out of maxStars, which must be positive. */
    public TrackSettings(int maxStars) {
        if (maxStars <= 0) {
            throw new IllegalArgumentException("maxStars must be a positive integer");
        }
        this.maxStars = maxStars;
        this.starRating = -1.0f;
    }

    /** starRating stars out of maxStars; starRating must lie in [0, maxStars]. */
    public TrackSettings(int maxStars, float starRating) {
        if (maxStars <= 0) {
            throw new IllegalArgumentException("maxStars must be a positive integer");
        }
        if (starRating < 0.0f || starRating > maxStars) {
            throw new IllegalArgumentException("starRating is out of range [0, maxStars]");
        }
        this.maxStars = maxStars;
        this.starRating = starRating;
    }

    public boolean isRated() {
        return starRating != -1.0f;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TrackSettings)) {
            return false;
        }
        TrackSettings other = (TrackSettings) obj;
        return maxStars == other.maxStars && starRating == other.starRating;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{maxStars, starRating});
    }
}
