package unnamed;

/**
 * A source whose items can be walked; each iterator() call starts a fresh walk.
 */
public interface ItemSource extends Iterable {
}
