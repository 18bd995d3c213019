package unnamed;

/** The base of CollectionUtilsKt; it declares no members. */
public abstract class CollectionUtilsBase {
}
