package unnamed;

/**
 * An immutable value made of a float scale plus major, minor and patch ints. DEFAULT holds scale
 * 1.0 and zeros, and equals and hashCode both use all four fields.
 */
public final class ScaledVersion implements Bundleable
{
    public static final ScaledVersion DEFAULT = new ScaledVersion(1.0f, 0, 0, 0);

    public final int major;

    public final int minor;

    public final int patch;

    public final float scale;

    @Override
    public final int hashCode()
    {
        // Folds the fields in the order major, minor, patch, scale, using the raw float bits. For
        // DEFAULT this is 217*31*31*31 = 6464647, plus 1065353216 for 1.0f, giving 1071817863.
        return (((217 + this.major) * 31 + this.minor) * 31 + this.patch) * 31 + Float.floatToRawIntBits(this.scale);
    }

    @Override
    public final boolean equals(final Object o)
    {
        boolean equal = true;
        if (this != o)
        {
            if (!(o instanceof ScaledVersion))
            {
                equal = false;
            }
            else
            {
                final ScaledVersion that = (ScaledVersion) o;
                if (this.major != that.major || this.minor != that.minor || this.patch != that.patch || this.scale != that.scale) equal = false;
            }
        }
        return equal;
    }

    static
    {
        int level = Util.LEVEL;
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
    }

    /**
     * The constructor takes scale first, then major, minor and patch, matching the DEFAULT call
     * (1.0f, 0, 0, 0).
     */
    public ScaledVersion(final float scale, final int major, final int minor, final int patch)
    {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.scale = scale;
    }
}
