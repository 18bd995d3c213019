/*
 * Removes a finished burst view from its parent when its animator ends, so each burst stays on
 * screen only as long as its animation runs.
 */
package com.galvoto.quanzi.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/**
 * BurstView 动画结束回调：从父 ViewGroup 里摘掉自己。
 */
public final class BurstRemoveListener extends AnimatorListenerAdapter {
    public final LikeBurst$BurstView burstView;

    public BurstRemoveListener(LikeBurst$BurstView burstView) {
        this.burstView = burstView;
    }

    @Override
    public final void onAnimationEnd(Animator anim) {
        // Any failure while detaching is swallowed, so ending the animation cannot throw from
        // here.
        try {
            ViewGroup parent = (ViewGroup) burstView.getParent();
            if (parent != null) parent.removeView(burstView);
        } catch (Throwable ignore) {}
    }
}
