package androidx.coordinatorlayout.widget;

/**
 * Reaches CoordinatorLayout's package-private pre-draw pass (onChildViewsChanged with
 * EVENT_PRE_DRAW = 0) from outside the package.
 */
public final class CoordinatorLayoutAccess {
    private CoordinatorLayoutAccess() {
    }

    public static void onPreDraw(CoordinatorLayout layout) {
        layout.onChildViewsChanged(CoordinatorLayout.EVENT_PRE_DRAW);
    }
}
