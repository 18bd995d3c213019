package unnamed;

/**
 * A percentage rating from 0 to 100, or unrated. VALUE is its bundle key; an unrated value is
 * stored as -1.
 */
public final class OptionalFloat implements Bundleable {
    public static final String VALUE = "1";
    public final float value;

    public OptionalFloat() {
        this.value = -1f;
    }

    public OptionalFloat(float value) {
        if (value < 0f || value > 100f) {
            throw new IllegalArgumentException("percent must be in [0, 100]: " + value);
        }
        this.value = value;
    }

    public final boolean isRated() {
        return value != -1f;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof OptionalFloat && ((OptionalFloat) o).value == value;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(value);
    }
}
