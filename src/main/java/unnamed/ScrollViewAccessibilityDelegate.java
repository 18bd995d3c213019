/*
 * Adjusts the accessibility information that the wrapped originalDelegate produces for a view,
 * with mode picking the adjustment. Modes 0 and 2 drop collection info, and mode 1 marks the node
 * not scrollable. Other modes present a NestedScrollView as a ScrollView with scroll actions that
 * match its position. Only mode 3 also rewrites events and performs page scrolls itself, and these
 * NestedScrollView branches cast the view, so it must be one.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {
    public final byte mode;

    public ScrollViewAccessibilityDelegate(byte b) {
        this.mode = b;
    }

    @Override // unnamed.AccessibilityDelegateBase
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeWrapper nodeWrapper) {
        byte b = this.mode;
        View.AccessibilityDelegate delegate = this.originalDelegate;
        switch (b) {
            case 0: {
                AccessibilityNodeInfo info = nodeWrapper.info;
                // Each branch first lets originalDelegate fill the node and then overrides the
                // fields it changes, so the override wins.
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                info.setCollectionInfo(null);
                return;
            }
            case 1: {
                AccessibilityNodeInfo info = nodeWrapper.info;
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                info.setScrollable(false);
                return;
            }
            case 2: {
                AccessibilityNodeInfo info = nodeWrapper.info;
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                info.setCollectionInfo(null);
                return;
            }
            default: {
                AccessibilityNodeInfo info = nodeWrapper.info;
                delegate.onInitializeAccessibilityNodeInfo(view, info);
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                nodeWrapper.setClassName(ScrollView.class.getName());
                // A disabled view, or one with nothing to scroll, gets no scrollable flag and no
                // actions. Example: with range 500, scrollY 200 adds both directions, scrollY 0
                // adds only forward and down, and scrollY 500 adds only backward and up.
                if (nestedScrollView.isEnabled()) {
                    int scrollRange = nestedScrollView.getScrollRange();
                    if (scrollRange > 0) {
                        info.setScrollable(true);
                        if (nestedScrollView.getScrollY() > 0) {
                            nodeWrapper.addAction(NodeAction.SCROLL_BACKWARD);
                            nodeWrapper.addAction(NodeAction.SCROLL_UP);
                        }
                        if (nestedScrollView.getScrollY() < scrollRange) {
                            nodeWrapper.addAction(NodeAction.SCROLL_FORWARD);
                            nodeWrapper.addAction(NodeAction.SCROLL_DOWN);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override // unnamed.AccessibilityDelegateBase
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.mode) {
            case 3:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                NestedScrollView nestedScrollView = (NestedScrollView) view;
                accessibilityEvent.setClassName(ScrollView.class.getName());
                accessibilityEvent.setScrollable(nestedScrollView.getScrollRange() > 0);
                accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
                accessibilityEvent.setMaxScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setMaxScrollY(nestedScrollView.getScrollRange());
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    @Override // unnamed.AccessibilityDelegateBase
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        switch (this.mode) {
            case 3:
                // The base class gets the action first; this code tries to scroll only when the
                // base class declines, and an action the base class handled returns true below.
                if (!super.performAccessibilityAction(view, i, bundle)) {
                    NestedScrollView nestedScrollView = (NestedScrollView) view;
                    if (!nestedScrollView.isEnabled()) {
                        return false;
                    }
                    // The page height is the on-screen visible height when the view is
                    // untransformed and partly visible, and its full height otherwise; padding is
                    // then subtracted.
                    int height = nestedScrollView.getHeight();
                    Rect rect = new Rect();
                    if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
                        height = rect.height();
                    }
                    // 4096 scrolls forward, 8192 scrolls backward
                    if (i == 4096 || i == android.R.id.accessibilityActionScrollDown) {
                        // Steps one page down, clamped to the scroll range. Example: height 1000
                        // with top and bottom padding of 50 gives a page of 900; from 0 with range
                        // 1500 the target is 900, from 900 it is 1500, and at 1500 nothing changes
                        // and false is returned.
                        int min = Math.min(nestedScrollView.getScrollY() + (height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop()), nestedScrollView.getScrollRange());
                        if (min != nestedScrollView.getScrollY()) {
                            // Both arguments given to u are offsets from the current position:
                            // minus the current X, and the target Y minus the current Y.
                            nestedScrollView.u(0 - nestedScrollView.getScrollX(), true, min - nestedScrollView.getScrollY());
                            return true;
                        }
                        return false;
                    } else if (i == 8192 || i == android.R.id.accessibilityActionScrollUp) {
                        // Steps one page up, clamped at 0; with the numbers above, the target from
                        // 1500 is 600, and from 0 nothing moves.
                        int max = Math.max(nestedScrollView.getScrollY() - (height - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop()), 0);
                        if (max != nestedScrollView.getScrollY()) {
                            nestedScrollView.u(0 - nestedScrollView.getScrollX(), true, max - nestedScrollView.getScrollY());
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }
                return true;
            default:
                return super.performAccessibilityAction(view, i, bundle);
        }
    }
}
