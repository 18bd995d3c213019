/*
 * Coordinates how a PlaybackControlView's control layers show and hide. The constructor looks up
 * child views by id and prebuilds 250 ms animator sets that fade the controls and slide the
 * progress and bottom bars between their full, minimal and hidden offsets. visibilityState records
 * the current layer. toggleVisibility starts the matching show animation. scheduleHide posts one
 * delayed runnable on the host view, chosen by touch mode and state. setState toggles host
 * visibility around state 2 and notifies the host's listeners on each change.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlaybackControlsController {
    public final PlaybackControlView owner;

    public final View backgroundView;

    public final ViewGroup centerControls;

    public final ViewGroup minimalControls;

    public final ViewGroup bottomBar;

    public final ViewGroup timeView;

    public final View progressView;

    public final ViewGroup basicControls;

    public final ViewGroup extraControls;

    public final ViewGroup extraControlsScroll;

    public final View overflowShow;

    public final ControlViewTask fadeInRunnable = new ControlViewTask(this, (byte) 0);

    public final ControlViewTask fadeOutRunnable = new ControlViewTask(this, (byte) 3);

    public final ControlViewTask timeoutRunnable = new ControlViewTask(this, (byte) 4);

    public final ControlViewTask hideTimeoutRunnable = new ControlViewTask(this, (byte) 5);

    public final ControlViewTask hideAfterTimeoutRunnable =
            new ControlViewTask(this, (byte) 6);

    public final ProgressUpdater progressUpdater =
            new ProgressUpdater(this, (byte) 2);

    /**
     * When false, scheduleHide always posts hideAfterTimeoutRunnable, and toggleVisibility sets
     * state 0 directly.
     */
    public boolean touchEnabled = true;

    /**
     * Makes setViewVisible set bottom-bar controls to INVISIBLE instead of VISIBLE.
     */
    public boolean compactMode;

    /**
     * State 2 makes setState hide the host view; 3 blocks scheduleHide and makes toggleVisibility
     * only set pendingHide; 4 makes toggleVisibility return without rescheduling.
     */
    public byte visibilityState = 0;

    /**
     * Set by toggleVisibility when the state is 3.
     */
    public boolean pendingHide;

    /**
     * Views shown through setViewVisible, each held once; isVisibleView checks membership.
     */
    public final ArrayList visibleViews = new ArrayList<>();

    public final AnimatorSet hideToMinimalSet;

    public final AnimatorSet minimalToFullSet;

    public final AnimatorSet hideFullSet;

    public final AnimatorSet showFromMinimalSet;

    public final AnimatorSet showFullSet;

    public final ValueAnimator fadeInAnimator;

    public final ValueAnimator fadeOutAnimator;

    public PlaybackControlsController(PlaybackControlView owner) {
        this.owner = owner;
        Resources resources = owner.getResources();
        // The slide distance to the minimal offset is the bar height minus the progress height,
        // e.g. 60 − 12 = 48; bottomBarHeight is the distance to the fully hidden offset.
        float progressBarHeight =
                resources.getDimension(R.dimen.exo_styled_bottom_bar_height)
                        - resources.getDimension(R.dimen.exo_styled_progress_bar_height);
        float bottomBarHeight =
                resources.getDimension(R.dimen.exo_styled_bottom_bar_height);

        backgroundView = owner.findViewById(R.id.exo_controls_background);

        centerControls = owner.findViewById(R.id.exo_center_controls);

        minimalControls = owner.findViewById(R.id.exo_minimal_controls);

        bottomBar = owner.findViewById(R.id.exo_bottom_bar);

        timeView = owner.findViewById(R.id.exo_time);

        progressView = owner.findViewById(R.id.exo_progress);

        basicControls = owner.findViewById(R.id.exo_basic_controls);

        extraControls = owner.findViewById(R.id.exo_extra_controls);

        extraControlsScroll = owner.findViewById(R.id.exo_extra_controls_scroll_view);

        overflowShow = owner.findViewById(R.id.exo_overflow_show);
        View overflowHide = owner.findViewById(R.id.exo_overflow_hide);
        // Both overflow buttons share one click action, wired only when both views exist.
        if (overflowShow != null && overflowHide != null) {
            overflowShow.setOnClickListener(new ClickAction(this, (byte) 24));
            overflowHide.setOnClickListener(new ClickAction(this, (byte) 24));
        }

        // This linear 1→0 animator is the fade in both hide sets below, and showControlsAnimator
        // is the fade in both show sets.
        final ValueAnimator hideControlsAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideControlsAnimator.setInterpolator(new LinearInterpolator());
        hideControlsAnimator.addUpdateListener(new ControlsUpdateListener(this, (byte) 3));
        hideControlsAnimator.addListener(new VisibilityAnimatorListener(this, (byte) 0));

        final ValueAnimator showControlsAnimator = ValueAnimator.ofFloat(0f, 1f);
        showControlsAnimator.setInterpolator(new LinearInterpolator());
        showControlsAnimator.addUpdateListener(new ControlsUpdateListener(this, (byte) 0));
        showControlsAnimator.addListener(new VisibilityAnimatorListener(this, (byte) 1));

        hideToMinimalSet = new AnimatorSet();
        hideToMinimalSet.setDuration(250);
        hideToMinimalSet.addListener(new ControlsSetListener(this, owner, (byte) 0));
        // Slides the progress and bottom bars from 0 down by progressBarHeight while fading out.
        hideToMinimalSet
                .play(hideControlsAnimator)
                .with(translationYAnimator(progressView, 0f, progressBarHeight))
                .with(translationYAnimator(bottomBar, 0f, progressBarHeight));

        minimalToFullSet = new AnimatorSet();
        minimalToFullSet.setDuration(250);
        minimalToFullSet.addListener(new ControlsSetListener(this, owner, (byte) 1));
        // Continues from the minimal offset to the fully hidden one, with no fade of its own.
        minimalToFullSet
                .play(translationYAnimator(progressView, progressBarHeight, bottomBarHeight))
                .with(translationYAnimator(bottomBar, progressBarHeight, bottomBarHeight));

        hideFullSet = new AnimatorSet();
        hideFullSet.setDuration(250);
        hideFullSet.addListener(new ControlsSetListener(this, owner, (byte) 2));
        hideFullSet
                .play(hideControlsAnimator)
                .with(translationYAnimator(progressView, 0f, bottomBarHeight))
                .with(translationYAnimator(bottomBar, 0f, bottomBarHeight));

        // The two show sets run these paths in reverse, back up to 0 from the minimal or hidden
        // offset while fading in.
        showFromMinimalSet = new AnimatorSet();
        showFromMinimalSet.setDuration(250);
        showFromMinimalSet.addListener(new VisibilityAnimatorListener(this, (byte) 2));
        showFromMinimalSet
                .play(showControlsAnimator)
                .with(translationYAnimator(progressView, progressBarHeight, 0f))
                .with(translationYAnimator(bottomBar, progressBarHeight, 0f));

        showFullSet = new AnimatorSet();
        showFullSet.setDuration(250);
        showFullSet.addListener(new VisibilityAnimatorListener(this, (byte) 3));
        showFullSet
                .play(showControlsAnimator)
                .with(translationYAnimator(progressView, bottomBarHeight, 0f))
                .with(translationYAnimator(bottomBar, bottomBarHeight, 0f));

        // Standalone fades that belong to no set.
        fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setDuration(250);
        fadeInAnimator.addUpdateListener(new ControlsUpdateListener(this, (byte) 1));
        fadeInAnimator.addListener(new VisibilityAnimatorListener(this, (byte) 4));

        fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setDuration(250);
        fadeOutAnimator.addUpdateListener(new ControlsUpdateListener(this, (byte) 2));
        fadeOutAnimator.addListener(new VisibilityAnimatorListener(this, (byte) 5));
    }

    /**
     * Returns 0 for null and adds left and right margins only for margin layout params, e.g. width
     * 100 with margins 8 and 8 gives 116.
     */
    public static int getViewWidthWithMargins(View subView) {
        if (subView == null) {
            return 0;
        }
        int width = subView.getWidth();
        ViewGroup.LayoutParams params = subView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            width +=
                    ((ViewGroup.MarginLayoutParams) params).leftMargin
                            + ((ViewGroup.MarginLayoutParams) params).rightMargin;
        }
        return width;
    }

    /**
     * Animates the translationY property by name, from start to end.
     */
    public static ObjectAnimator translationYAnimator(View view, float start, float end) {
        return ObjectAnimator.ofFloat(view, "translationY", new float[]{start, end});
    }

    /**
     * The bottom-bar container plus the prev, next, rewind and fast-forward buttons; compactMode
     * keeps these INVISIBLE in setViewVisible.
     */
    public static boolean isBottomBarControl(View view) {
        int id = view.getId();
        return id == R.id.exo_bottom_bar
                || id == R.id.exo_prev
                || id == R.id.exo_next
                || id == R.id.exo_rew
                || id == R.id.exo_rew_with_amount
                || id == R.id.exo_ffwd
                || id == R.id.exo_ffwd_with_amount;
    }

    /**
     * Progress 0 shifts the extra controls right by their full width and keeps time and basic
     * controls opaque, while 1 brings them to 0 and fades the others out; e.g. 0.25 on a width of
     * 200 gives translationX 150 and alpha 0.75.
     */
    public final void applyProgress(float progress) {
        if (extraControlsScroll != null) {
            extraControlsScroll.setTranslationX(
                    (int) ((1f - progress) * extraControlsScroll.getWidth()));
        }
        if (timeView != null) {
            timeView.setAlpha(1f - progress);
        }
        if (basicControls != null) {
            basicControls.setAlpha(1f - progress);
        }
    }

    public final boolean isVisibleView(View view) {
        return view != null && visibleViews.contains(view);
    }

    /**
     * Negative delays are dropped, not posted.
     */
    public final void postDelayed(Runnable runnable, long delayMs) {
        if (delayMs >= 0) {
            owner.postDelayed(runnable, delayMs);
        }
    }

    /**
     * Removes the three runnables scheduleHide posts, plus fadeOutRunnable.
     */
    public final void cancelHideCallbacks() {
        View host = owner;
        host.removeCallbacks(hideAfterTimeoutRunnable);
        host.removeCallbacks(fadeOutRunnable);
        host.removeCallbacks(hideTimeoutRunnable);
        host.removeCallbacks(timeoutRunnable);
    }

    public final void scheduleHide() {
        // State 3 posts nothing. Otherwise earlier timers are cleared first, and a timeout of zero
        // or less leaves none pending.
        if (visibilityState == 3) {
            return;
        }
        cancelHideCallbacks();
        int showTimeoutMs = owner.getShowTimeoutMs();
        if (showTimeoutMs <= 0) {
            return;
        }
        // In state 1, a fixed 2000 ms delay is used whatever showTimeoutMs says; every other case
        // waits showTimeoutMs, e.g. 5000.
        if (!touchEnabled) {
            postDelayed(hideAfterTimeoutRunnable, showTimeoutMs);
        } else if (visibilityState == 1) {
            postDelayed(timeoutRunnable, 2000);
        } else {
            postDelayed(hideTimeoutRunnable, showTimeoutMs);
        }
    }

    /**
     * Hidden views become GONE and leave visibleViews. Shown views join the list once, though a
     * compact-mode bottom-bar control stays INVISIBLE and keeps its space.
     */
    public final void setViewVisible(View view, boolean isVisible) {
        if (view == null) {
            return;
        }
        if (!isVisible) {
            view.setVisibility(View.GONE);
            visibleViews.remove(view);
            return;
        }
        if (compactMode && isBottomBarControl(view)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (!visibleViews.contains(view)) {
            visibleViews.add(view);
        }
    }

    public final void setState(int newState) {
        byte oldState = visibilityState;
        visibilityState = (byte) newState;

        PlaybackControlView host = owner;
        // Host visibility is set before the equality check, so repeating state 2 still forces
        // GONE; listeners fire only on a real change and receive the host's visibility, not the
        // state.
        if (newState == 2) {
            host.setVisibility(View.GONE);
        } else if (oldState == 2) {
            host.setVisibility(View.VISIBLE);
        }
        if (oldState == newState) {
            return;
        }

        for (VisibilityListener listener : (CopyOnWriteArrayList<VisibilityListener>) host.listeners) {
            listener.onVisibilityChanged(host.getVisibility());
        }
    }

    public final void toggleVisibility() {
        // Without touch there is no animation: the state goes straight to 0 and a hide is
        // rescheduled.
        if (!touchEnabled) {
            setState(0);
            scheduleHide();
            return;
        }
        // States 1 and 2 slide the controls back to 0 and fade them in; 3 only sets pendingHide; 4
        // returns without rescheduling; any other state just reschedules.
        switch (visibilityState) {
            case 1:
                showFromMinimalSet.start();
                break;
            case 2:
                showFullSet.start();
                break;
            case 3:
                pendingHide = true;
                break;
            case 4:
                return;
            default:
                break;
        }
        scheduleHide();
    }
}
