package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;

import com.galvoto.quanzi.R;

/**
 * Motion helpers: durations and interpolators from resources, press feedback, small one-shot
 * animations and haptics.
 */
public abstract class AnimationUtil {

    /** Interpolators already loaded, by resource id. */
    public static final SparseArray cache = new SparseArray();

    /** Scale a pressed view shrinks to. */
    public static final float PRESS_SCALE = 0.96f;

    // ---- durations and interpolators ----

    /** An integer resource (a duration in ms) read through the view's resources. */
    public static long duration(int integerRes, View view) {
        return view.getResources().getInteger(integerRes);
    }

    public static long duration(Context context, int integerRes) {
        return context.getResources().getInteger(integerRes);
    }

    public static long resolveDuration(int integerRes, View view) { return duration(integerRes, view); }

    public static long getDuration(int integerRes, View view) { return duration(integerRes, view); }

    public static long motionDuration(int integerRes, View view) { return duration(integerRes, view); }

    public static long getDurationMillis(int integerRes, View view) { return duration(integerRes, view); }

    public static int getInteger(int integerRes, View view) {
        return view.getResources().getInteger(integerRes);
    }

    public static Interpolator loadInterpolator(Context context, int interpolatorRes) {
        synchronized (cache) {
            Object cached = cache.get(interpolatorRes);
            if (cached != null) {
                return (Interpolator) cached;
            }
        }
        Interpolator interpolator = AnimationUtils.loadInterpolator(context.getApplicationContext() != null ? context.getApplicationContext() : context, interpolatorRes);
        synchronized (cache) {
            cache.put(interpolatorRes, interpolator);
        }
        return interpolator;
    }

    public static Interpolator interpolator(Context context, int interpolatorRes) { return loadInterpolator(context, interpolatorRes); }

    // ---- one-shot animations ----

    /** True while an animation started here (or a view animation) is running on the view. */
    public static boolean isAnimating(View view) {
        if (Boolean.TRUE.equals(view.getTag(R.id.tag_anim_running))) {
            return true;
        }
        return view.getAnimation() != null && view.getAnimation().hasStarted() && !view.getAnimation().hasEnded();
    }

    private static void markRunning(View view) {
        view.setTag(R.id.tag_anim_running, Boolean.TRUE);
    }

    private static void markDone(View view) {
        view.setTag(R.id.tag_anim_running, null);
    }

    private static AnimatorListenerAdapter doneListener(View view) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                markDone(view);
            }
        };
    }

    /** Fades the view in from transparent. */
    public static void fadeIn(View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        markRunning(view);
        view.animate().alpha(1f).setDuration(duration(R.integer.motion_dur_base, view))
                .setListener(doneListener(view)).start();
    }

    /** Rises and fades the view in after delay ms, e.g. list rows one after another. */
    public static void animateEntrance(View view, long delay) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setTranslationY(8f * view.getResources().getDisplayMetrics().density);
        markRunning(view);
        view.animate().alpha(1f).translationY(0f).setStartDelay(delay)
                .setDuration(duration(R.integer.motion_dur_enter, view))
                .setInterpolator(loadInterpolator(view.getContext(), R.interpolator.interp_decel))
                .setListener(doneListener(view)).start();
    }

    /** A short grow-and-settle, e.g. when a toggle turns on. */
    public static void pulse(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        markRunning(view);
        final long half = duration(R.integer.motion_dur_fast, view) / 2;
        view.animate().scaleX(1.12f).scaleY(1.12f).setDuration(half).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(half).withEndAction(() -> markDone(view)).start()).start();
    }

    /** A tap bounce: shrink to the press scale and back. */
    public static void pressFeedback(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        final long half = duration(R.integer.motion_dur_fast, view) / 2;
        view.animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(half).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(half).start()).start();
    }

    // ---- press feedback ----

    /**
     * Makes the view shrink slightly while pressed and spring back on release. The touch is not
     * consumed, so clicks and long clicks still work. Applying twice changes nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyPressEffect(View view) {
        if (view == null || Boolean.TRUE.equals(view.getTag(R.id.tag_press_effect))) {
            return;
        }
        view.setTag(R.id.tag_press_effect, Boolean.TRUE);
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(duration(R.integer.motion_dur_fast, v) / 2).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(duration(R.integer.motion_dur_fast, v)).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public static void attachPressEffect(View view) { applyPressEffect(view); }

    public static void applyPressFeedback(View view) { applyPressEffect(view); }

    public static void bindPressScale(View view) { applyPressEffect(view); }

    public static void applyTouchFeedback(View view) { applyPressEffect(view); }

    public static void animateClick(View view) { applyPressEffect(view); }

    // ---- haptics and keyboard ----

    /** Haptic confirm (kind 0) or the given feedback constant, e.g. after a successful submit. */
    public static void play(int kind, View view) {
        if (view == null) {
            return;
        }
        int constant = kind;
        if (kind == 0) {
            constant = Build.VERSION.SDK_INT >= 30 ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.VIRTUAL_KEY;
        }
        view.performHapticFeedback(constant);
    }

    public static void animate(int kind, View view) { play(kind, view); }

    public static void setVisibility(int kind, View view) { play(kind, view); }

    /** A light tick, e.g. when a message is sent or an upload lands. */
    public static void performHaptic(View view) {
        if (view != null) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }

    public static void hide(View view) { performHaptic(view); }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
