/*
 * Orders NodeInfoCompat objects by their bounding rectangles: top edge first, then left, then
 * bottom, then right, with reversed flipping only the left and right comparisons.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

/**
 * Compares two nodes by the position and size of their bounds.
 */
public final class RectPositionComparator implements Comparator {

    public final boolean reversed;
    public final PostFavoriteHelper helper;
    /**
     * Scratch rectangles that every compare call overwrites instead of allocating new ones.
     */
    public final Rect rectA = new Rect();
    public final Rect rectB = new Rect();

    public RectPositionComparator(boolean reversed, PostFavoriteHelper helper) {
        this.reversed = reversed;
        this.helper = helper;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Fails with NullPointerException when the comparator was built with a null helper.
        this.helper.getClass();
        NodeInfoCompat nodeA = (NodeInfoCompat) a;
        Rect rectA = this.rectA;
        nodeA.getBounds(rectA);
        NodeInfoCompat nodeB = (NodeInfoCompat) b;
        Rect rectB = this.rectB;
        nodeB.getBounds(rectB);
        boolean reversed = this.reversed;
        int top = rectA.top;
        int top2 = rectB.top;
        if (top < top2) {
            return -1;
        }
        if (top > top2) {
            return 1;
        }
        int left = rectA.left;
        int left2 = rectB.left;
        // Example with equal tops and lefts of 10 and 20: returns -1 normally and 1 when reversed,
        // so nodes on one row sort right to left.
        if (left < left2) {
            if (reversed) {
                return 1;
            }
            return -1;
        }
        if (left > left2) {
            if (reversed) {
                return -1;
            }
            return 1;
        }
        int bottom = rectA.bottom;
        int bottom2 = rectB.bottom;
        if (bottom < bottom2) {
            return -1;
        }
        if (bottom > bottom2) {
            return 1;
        }
        int right = rectA.right;
        int right2 = rectB.right;
        // Equal right edges, after every earlier edge has tied, make the two nodes compare as 0.
        if (right >= right2) {
            if (right <= right2) {
                return 0;
            }
            if (reversed) {
                return -1;
            }
        } else if (!reversed) {
            return -1;
        }
        return 1;
    }
}
