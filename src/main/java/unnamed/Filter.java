package unnamed;

/**
 * Single-method predicate over MenuItemImpl items, usable as a lambda.
 */
public interface Filter {
    boolean accept(MenuItemImpl item);
}
