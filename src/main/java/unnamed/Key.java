package unnamed;

/**
 * Base of the rating values (thumb, star, heart, percentage). Every rating bundle stores its
 * rating type under the same key, "0" (base 36); TYPE, TYPE_FIELD and VERSION all name it.
 */
public abstract class Key implements Bundleable {
    public static final String TYPE = Integer.toString(0, 36);
    public static final String TYPE_FIELD = TYPE;
    public static final String VERSION = TYPE;
}
