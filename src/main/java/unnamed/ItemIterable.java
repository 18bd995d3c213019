/*
 * Makes a MultiTaskHolder usable as an Iterable: each iterator() call builds a new ItemIterator
 * over the same source.
 */
package unnamed;

import java.util.Iterator;

public final class ItemIterable implements Iterable {
    public final MultiTaskHolder source;

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        ItemIterator it = new ItemIterator(this.source);
        return it;
    }

    public ItemIterable(MultiTaskHolder source) {
        this.source = source;
    }
}
