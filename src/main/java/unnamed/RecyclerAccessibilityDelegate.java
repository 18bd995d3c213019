/*
 * Connects a RecyclerView's accessibility to its layout manager. Event and node setup are
 * forwarded to the layout manager when N() is false and one is attached, and page scrolling is
 * sized from the view's visible area. performAccessibilityAction gives the base delegate the first
 * chance and only falls back to its own scrolling when that returns false.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Accessibility delegate for RecyclerView.
 *
 * - Passes accessibility event and node info setup on to the layout manager.
 * - Handles scroll forward (4096) by scrolling down/right and scroll backward
 *   (8192) by scrolling up/left, one visible page minus padding at a time.
 */
public final class RecyclerAccessibilityDelegate extends AccessibilityDelegateBase {

    public final RecyclerView recyclerView;
    public final AccessibilityHelper accessibilityHelper;

    public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // No item delegate exists yet, so a default one is created.
        accessibilityHelper = new AccessibilityHelper(this);
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        // The event is forwarded only when its source is a RecyclerView and a layout manager is
        // attached to receive it.
        if ((view instanceof RecyclerView) && !recyclerView.N()) {
            RecyclerView rv = (RecyclerView) view;
            if (rv.getLayoutManager() != null) {
                rv.getLayoutManager().onInitializeAccessibilityEvent(event);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat node) {
        // The default node setup runs first, and the layout manager then receives the same node to
        // add to.
        defaultDelegate.onInitializeAccessibilityNodeInfo(view, node.nodeInfo);
        RecyclerView rv = recyclerView;
        if (!rv.N() && rv.getLayoutManager() != null) {
            RecyclerLayoutManager lm = rv.getLayoutManager();
            RecyclerView rvHost = lm.recyclerView;
            lm.onInitializeAccessibilityNodeInfo(rvHost.h, rvHost.l0, node);
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle args) {
        if (super.performAccessibilityAction(view, action, args)) {
            return true;
        }
        RecyclerView rv = recyclerView;
        if (!rv.N() && rv.getLayoutManager() != null) {
            RecyclerLayoutManager lm = rv.getLayoutManager();
            RecyclerState state = lm.recyclerView.h;
            // The page size starts as the layout manager's stored height and width. It is replaced
            // by the on-screen visible rectangle only when the view has an identity matrix and is
            // at least partly visible.
            int backup = lm.height;
            int backupH = lm.width;
            Rect rect = new Rect();
            if (lm.recyclerView.getMatrix().isIdentity() && lm.recyclerView.getGlobalVisibleRect(rect)) {
                backup = rect.height();
                backupH = rect.width();
            }
            int dx = 0;
            int dy = 0;

            // Actions other than 4096 and 8192 leave both deltas at 0, so the method returns
            // false.
            if (action != 4096) {
                if (action != 8192) {
                    dx = 0;
                } else {
                    if (lm.recyclerView.canScrollVertically(-1)) {
                        // E.g. a visible height of 1000 with 40 top and 60 bottom padding scrolls
                        // back by -(1000 - 40 - 60) = -900 pixels.
                        dy = -(backup - lm.getPaddingTop() - lm.getPaddingBottom());
                    }
                    if (lm.recyclerView.canScrollHorizontally(-1)) {
                        dx = -(backupH - lm.getPaddingLeft() - lm.getPaddingRight());
                    }
                }
            } else {
                if (lm.recyclerView.canScrollVertically(1)) {
                    dy = backup - lm.getPaddingTop() - lm.getPaddingBottom();
                }
                if (lm.recyclerView.canScrollHorizontally(1)) {
                    dx = backupH - lm.getPaddingLeft() - lm.getPaddingRight();
                }
            }

            // Both deltas stay 0 when nothing can scroll in the requested direction, and false
            // tells the caller that the action did nothing.
            if (dx == 0 && dy == 0) {
                return false;
            }
            lm.recyclerView.h0(dx, true, dy);
            return true;
        }
        return false;
    }
}
