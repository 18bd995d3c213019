/*
 * Immutable holder for two ItemArray references and an int mode, with a flag computed once at
 * construction.
 */
package unnamed;

public final class ItemPair {
    public final ItemArray first;

    public final int mode;

    public final ItemArray second;

    public final boolean same;

    public ItemPair(ItemArray first, ItemArray second, int mode)
    {
        this.first = first;
        this.second = second;
        this.mode = mode;
        // Identity comparison, so equal but distinct arrays give false, and two nulls give true.
        this.same = first == second;
    }
}
