package unnamed;

import android.os.Bundle;

/**
 * A rating of a media entry. The type picks the scale: 0 heart, 1 percentage, 2 stars (out of
 * maxStars), 3 thumbs. An unrated value is kept as rated == false.
 */
public final class RatingInfo implements Bundleable {
    public static final int TYPE_HEART = 0;
    public static final int TYPE_PERCENTAGE = 1;
    public static final int TYPE_STAR = 2;
    public static final int TYPE_THUMB = 3;
    // Bundle keys, the indices 0 to 2 written in base 36.
    public static final String KEY_TYPE = Integer.toString(0, 36);
    public static final String KEY_FIRST = Integer.toString(1, 36);
    public static final String KEY_SECOND = Integer.toString(2, 36);
    public static final Parser PARSER = new Parser();

    public final int type;
    public final boolean rated;
    /** Heart/thumb: 1 for yes, 0 for no. Percentage: 0-100. Star: the star count. */
    public final float value;
    /** Stars only: the size of the scale. */
    public final int maxStars;

    public RatingInfo(int type, boolean rated, float value, int maxStars) {
        this.type = type;
        this.rated = rated;
        this.value = value;
        this.maxStars = maxStars;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RatingInfo)) return false;
        RatingInfo other = (RatingInfo) obj;
        return type == other.type && rated == other.rated && value == other.value && maxStars == other.maxStars;
    }

    @Override
    public final int hashCode() {
        return ((type * 31 + (rated ? 1 : 0)) * 31 + Float.floatToIntBits(value)) * 31 + maxStars;
    }

    /** Reads a rating bundle: the type first, then the fields of that type. */
    public static final class Parser implements BundleParser {
        @Override
        public Bundleable fromBundle(Bundle bundle) {
            int type = bundle.getInt(KEY_TYPE, -1);
            switch (type) {
                case TYPE_HEART:
                case TYPE_THUMB: {
                    boolean rated = bundle.getBoolean(KEY_FIRST, false);
                    boolean yes = bundle.getBoolean(KEY_SECOND, false);
                    return new RatingInfo(type, rated, rated && yes ? 1f : 0f, 0);
                }
                case TYPE_PERCENTAGE: {
                    float percent = bundle.getFloat(KEY_FIRST, -1f);
                    return new RatingInfo(type, percent != -1f, percent, 0);
                }
                case TYPE_STAR: {
                    int maxStars = bundle.getInt(KEY_FIRST, 5);
                    float stars = bundle.getFloat(KEY_SECOND, -1f);
                    return new RatingInfo(type, stars != -1f, stars, maxStars);
                }
                default:
                    throw new IllegalArgumentException("Unknown rating type: " + type);
            }
        }
    }
}
