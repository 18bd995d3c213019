package unnamed;

/**
 * Turns a pair of selected indices into the text to show for that selection; null or empty when
 * there is nothing to show.
 */
public interface SelectionResolver {
    String resolve(int first, int second);
}
