/*
 * Watches insets applied to a view and compares them with the last insets seen. When some inset
 * types differ on a laid-out view, it sets up a 160 ms animation over just those types before
 * dispatching the insets. lastInsets is the baseline for each comparison. It is replaced by the
 * new insets whenever an animation is set up, the view is not laid out yet, or no baseline can be
 * found. Start-up work is deferred to the view's next draw through OnDrawOnceListener.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.util.Objects;

public final class WindowInsetsAnimator implements View.OnApplyWindowInsetsListener {
    public final InsetsSnapshot insets;

    /**
     * Baseline insets compared with each new set; null until root insets are known.
     */
    public InsetsCompat lastInsets;

    public WindowInsetsAnimator(View view, InsetsSnapshot initialInsets) {
        this.insets = initialInsets;
        InsetsCompat windowInsets = RootInsetsHelper.getRootInsets(view);
        InsetsCompat insetsCompat = null;
        if (windowInsets != null) {
            int i = Build.VERSION.SDK_INT;
            // The builder depends on the API level: one for 30 and up, one for 29 and another
            // below that.
            insetsCompat = (i >= 30 ? new MessageDispatcher(windowInsets) : i >= 29 ? new AbstractEventHandler(windowInsets) : new DefaultEventHandler(windowInsets)).build();
        }
        this.lastInsets = insetsCompat;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Before layout there is nothing to animate, so the insets are only recorded and passed
        // on.
        if (!v.isLaidOut()) {
            this.lastInsets = InsetsCompat.buildForView(v, insets);
            return WindowInsetsHelper.dispatchInsets(v, insets);
        }
        InsetsCompat rootInsets = InsetsCompat.buildForView(v, insets);
        InsetsImpl endRootInsets = rootInsets.impl;
        InsetsCompat startRootInsets = this.lastInsets;
        if (startRootInsets == null) {
            startRootInsets = RootInsetsHelper.getRootInsets(v);
            this.lastInsets = startRootInsets;
        }
        if (startRootInsets == null) {
            this.lastInsets = rootInsets;
            return WindowInsetsHelper.dispatchInsets(v, insets);
        }
        InsetsSnapshot snapshot = WindowInsetsHelper.getSnapshot(v);
        // Insets equal to the view's stored snapshot are passed on without starting anything.
        if (snapshot != null && Objects.equals(snapshot.insets, insets)) {
            return WindowInsetsHelper.dispatchInsets(v, insets);
        }
        InsetsCompat startRootInsets2 = this.lastInsets;
        int mask = 0;
        // i runs over the nine single-bit type masks 1, 2, 4 up to 256; e.g. if only types 1 and 8
        // changed, mask ends as 9.
        for (int i = 1; i <= 256; i *= 2) {
            if (!endRootInsets.getInsets(i).equals(startRootInsets2.impl.getInsets(i))) {
                mask = i | mask;
            }
        }
        if (mask == 0) {
            return WindowInsetsHelper.dispatchInsets(v, insets);
        }
        InsetsCompat rootInsets22 = this.lastInsets;
        // Type 8 changes pick an interpolator by whether its bottom inset grows or shrinks
        Interpolator interpolator = (mask & 8) != 0
                ? endRootInsets.getInsets(8).bottom > rootInsets22.impl.getInsets(8).bottom
                        ? WindowInsetsHelper.decelerateInterpolator
                        : WindowInsetsHelper.accelerateInterpolator
                : WindowInsetsHelper.defaultInterpolator;
        InsetsAnimation anim = new InsetsAnimation(mask, interpolator, 160L);
        anim.timing.setFraction(0.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(anim.timing.getDuration());
        EventPayload startInsets = endRootInsets.getInsets(mask);
        EventPayload endInsets = rootInsets22.impl.getInsets(mask);
        // Per side, the bounds take the smaller and the larger of the new and old insets for the
        // changed types; e.g. a bottom going from 0 to 600 gives lower 0 and upper 600.
        EventPayload startInsets2 = EventPayload.of(Math.min(startInsets.left, endInsets.left), Math.min(startInsets.top, endInsets.top), Math.min(startInsets.right, endInsets.right), Math.min(startInsets.bottom, endInsets.bottom));
        EventPayload endInsets2 = EventPayload.of(Math.max(startInsets.left, endInsets.left), Math.max(startInsets.top, endInsets.top), Math.max(startInsets.right, endInsets.right), Math.max(startInsets.bottom, endInsets.bottom));
        DialogHost bounds = new DialogHost(startInsets2, endInsets2, (byte) 19);
        WindowInsetsHelper.applyInsets(v, insets, false);
        animator.addUpdateListener(new InsetsUpdateListener(anim, rootInsets, rootInsets22, mask, v));
        animator.addListener(new AnimatorCallbacks(anim, v, (byte) 3));
        OnDrawOnceListener.runOnNextDraw(new InsetsRunnable(v, anim, bounds, animator), v);
        // The new insets become the baseline for the next call.
        this.lastInsets = rootInsets;
        return WindowInsetsHelper.dispatchInsets(v, insets);
    }
}
