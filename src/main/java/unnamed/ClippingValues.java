package unnamed;

/** The clipping a media entry holds; UNSET plays the whole item. */
public final class ClippingValues extends ClippingSettings {
    public static final ClippingValues UNSET = new ClippingValues(new ClippingBuilder());

    public ClippingValues(ClippingBuilder builder) {
        super(builder);
    }
}
