package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 一个 Behavior：先由父 {@link CoordinatorLayout} 布局其关联的 View，再记录该 View 的顶部/左侧位置并据此应用偏移。
 *
 * @see PaddingInsetsListener
 */
public abstract class ViewOffsetBehavior extends Behavior {

    public PaddingInsetsListener offsetHelper;

    /**
     * Defers layout of the given {@code child} to the parent {@code CoordinatorLayout}.
     *
     * @param parent The parent {@code CoordinatorLayout} instance.
     * @param child The child to lay out.
     * @param layoutDirection The requested direction to lay out child views.
     * @return {@code true} always.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // 1. Defer layout of the view to the parent CoordinatorLayout.
        layoutChildBase(parent, child, layoutDirection);
        // 2. Record the laid-out position of the view.
        if (offsetHelper == null) {
            // The helper is created on the first layout and bound to that child. Later layouts
            // reuse it, even if a different child is passed.
            offsetHelper = new PaddingInsetsListener(child);
        }
        View view = offsetHelper.view;
        // The position right after the parent's layout becomes the baseline for the offsets below.
        offsetHelper.layoutTop = view.getTop();
        offsetHelper.layoutLeft = view.getLeft();
        // Apply the offsets relative to the recorded position.
        PaddingInsetsListener helper = offsetHelper;
        View helperView = helper.view;
        // The offset moves the view by (recorded - current). Right after recording this is zero,
        // for example top 40 and layoutTop 40 give 0, so the view stays where the parent placed
        // it.
        ViewOffsetUtils.offsetTopAndBottom(0 - (helperView.getTop() - helper.layoutTop), helperView);
        ViewOffsetUtils.offsetLeftAndRight(0 - (helperView.getLeft() - helper.layoutLeft), helperView);
        return true;
    }

    /**
     * Lets the {@code parent} lay out the given {@code child} in the requested direction. This can
     * be invoked from an overridden {@link #onLayoutChild(CoordinatorLayout, View, int)} method to
     * defer the layout of a child view to the {@code CoordinatorLayout}.
     *
     * @see #onLayoutChild(CoordinatorLayout, View, int)
     */
    public void layoutChildBase(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.p(layoutDirection, child);
    }
}
