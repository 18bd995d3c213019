/*
 * On every animator frame, invalidates the parent of the root view held by the owner's
 * windowManager, so that parent redraws as the popup animates.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 父视图失效监听器，用于触发父视图的invalidate操作
 * 每次动画更新时，通知父视图重绘
 */
public final class ParentInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DropdownMenuPopup owner;
    public final View target;

    public ParentInvalidateListener(DropdownMenuPopup owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * windowManager must be a RootViewHolder whose rootView has a parent View. Otherwise the casts
     * throw, or a null parent fails on invalidate.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ((View) ((RootViewHolder) this.owner.windowManager).rootView.getParent()).invalidate();
    }
}
