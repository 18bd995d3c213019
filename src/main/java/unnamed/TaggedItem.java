package unnamed;

/** The item a TaggedRef pairs with its index; it declares no members. */
public interface TaggedItem {
}
