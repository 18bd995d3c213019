/*
 * A poolable holder of two ItemHolderInfo links and a slot index; obtain reuses an instance from
 * the shared static POOL and builds a new one only when acquire returns null.
 */
package unnamed;

public final class RecyclableNode {
    public static final ObjectPool POOL = new ObjectPool(20);
    public androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo nextLink, prevLink;
    public int slotIndex;

    public static RecyclableNode obtain() {
        RecyclableNode node = (RecyclableNode) POOL.acquire();
        return node != null ? node : new RecyclableNode();
    }
}
