package com.galvoto.quanzi.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The "liked" feedback: the count switches to its new text while its colour moves to the liked
 * colour, and a burst of dots flies out of the icon.
 */
public final class LikeAnimator {
    private LikeAnimator() {
    }

    public static void animateLike(ImageView icon, TextView count, String oldText, String newText,
                                   int fromColor, int toColor) {
        if (count != null) {
            count.setText(newText);
            ColorAnimUtil.animateColor(count, null, null, null, fromColor, toColor);
        }
        if (icon == null) return;
        Activity activity = activityOf(icon.getContext());
        if (activity == null || activity.isFinishing()) return;
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup) || icon.getWidth() == 0) return;
        int[] iconPos = new int[2];
        int[] decorPos = new int[2];
        icon.getLocationInWindow(iconPos);
        decor.getLocationInWindow(decorPos);
        float density = icon.getResources().getDisplayMetrics().density;
        float cx = iconPos[0] - decorPos[0] + icon.getWidth() / 2f;
        float cy = iconPos[1] - decorPos[1] + icon.getHeight() / 2f;
        LikeBurst$BurstView burst = new LikeBurst$BurstView(activity, cx, cy, 22f * density, 2.5f * density);
        ((ViewGroup) decor).addView(burst, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(520L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new BurstUpdateListener(burst));
        animator.addListener(new BurstRemoveListener(burst));
        burst.animator = animator;
        animator.start();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
