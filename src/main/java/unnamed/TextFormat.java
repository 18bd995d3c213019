package unnamed;

/**
 * Small text joins used when building messages.
 */
public final class TextFormat {
    private TextFormat() {
    }

    /** prefix followed by the decimal value, e.g. ("Unknown RatingType: ", 7). */
    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
