/*
 * Copies each animator frame's value into the burst view's burstProg field and asks for a redraw,
 * so drawing follows the animation.
 */
package com.galvoto.quanzi.util;

import android.animation.ValueAnimator;

/**
 * BurstView 动画的更新监听：写入当前进度并重绘。
 */
public final class BurstUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LikeBurst$BurstView burstView;

    public BurstUpdateListener(LikeBurst$BurstView burstView) {
        this.burstView = burstView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        // The animator must produce Float values, or this cast fails.
        burstView.burstProg = (Float) anim.getAnimatedValue();
        burstView.invalidate();
    }
}
