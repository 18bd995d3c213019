package unnamed;

/** The uid a placeholder period carries until the real timeline is known. */
public final class PlaceholderValues {
    public static final Object PERIOD_UID = new Object();

    private PlaceholderValues() {
    }
}
