package com.galvoto.quanzi.util;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Colour transitions for small controls. */
public final class ColorAnimUtil {
    private ColorAnimUtil() {
    }

    /**
     * Animates the text colour of view from one colour to another, and tints its compound
     * drawables along. The three middle arguments override the interpolation start delay, duration
     * and repeat when non-null (defaults: 0 ms, 260 ms, none).
     */
    public static ValueAnimator animateColor(TextView view, Long delay, Long duration, Integer repeat, int fromColor, int toColor) {
        if (view == null) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setStartDelay(delay == null ? 0L : delay);
        animator.setDuration(duration == null ? 260L : duration);
        if (repeat != null) {
            animator.setRepeatCount(repeat);
        }
        animator.addUpdateListener(a -> {
            int color = (Integer) a.getAnimatedValue();
            view.setTextColor(color);
            for (Drawable d : view.getCompoundDrawablesRelative()) {
                if (d != null) {
                    d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        });
        animator.start();
        return animator;
    }
}
