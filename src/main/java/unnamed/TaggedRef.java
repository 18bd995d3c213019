/*
 * Pairs a TaggedItem with an int index in one immutable holder.
 */
package unnamed;

public final class TaggedRef {
    public final TaggedItem item;
    public final int index;

    public TaggedRef(TaggedItem item, int index) {
        this.item = item;
        this.index = index;
    }
}
