package unnamed;

/**
 * String helpers; the same ones ViewUtils holds.
 */
public abstract class StringUtil extends ViewUtils {
}
