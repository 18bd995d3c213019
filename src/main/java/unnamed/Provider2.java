package unnamed;

/** Supplies a value each time it is asked (Guava's Supplier). */
public interface Provider2 {
    Object get();
}
