/*
 * Callbacks for a parent taking part in nested scrolling: it can accept or refuse a start, act
 * before and after the child scrolls, and handle the stop, each tagged with a scroll type.
 */
package unnamed;

import android.view.View;

public interface NestedScrollHandler {
    void onNestedScrollAccepted(View child, View target, int axes, int type);

    /**
     * consumed is an output array the handler fills with the distance it takes before the target
     * scrolls.
     */
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onStopNestedScroll(int type, View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);
}
