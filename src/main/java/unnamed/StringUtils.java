package unnamed;

/**
 * String and view helpers; the same ones ViewUtils holds.
 */
public abstract class StringUtils extends ViewUtils {
}
