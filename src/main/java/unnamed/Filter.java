package unnamed;

/**
 * Single-method predicate over vr0 items, usable as a lambda.
 */
public interface Filter {
    boolean accept(vr0 item);
}
