package unnamed;

/** Argument checks for collection sizes. */
public final class CollectionChecks {
    private CollectionChecks() {
    }

    /** Returns value, or throws when it is negative. */
    public static int checkNonNegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
