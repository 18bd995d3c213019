/*
 * Pairs a view holder with four mutable int bounds: top, bottom, left and right.
 */
package unnamed;

public final class HolderRange {
    public BaseViewHolder holder;
    public int top, bottom, left, right;
}
