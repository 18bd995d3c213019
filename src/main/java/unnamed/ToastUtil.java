/*
 * Shows short messages either as a system Toast or as an in-window tip pinned near the bottom of
 * the activity's decor view. Static state tracks the single current tip, its pending auto-dismiss
 * task and the last message with its time, and showTipInternal touches that state only on the main
 * thread, reposting calls from other threads. showTip marks a message as an error when it contains
 * one of the keyword substrings, and the error styling adds a colored stroke and a "!" badge.
 * Every step that can fail in the tip path falls back to showToast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvoto.quanzi.R;

public abstract class ToastUtil {

    /**
     * Handler on the main looper, used both to repost off-thread calls and to time the
     * auto-dismiss.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending auto-dismiss for the current tip; dismiss cancels and clears it.
     */
    public static DeferredUiAction dismissTask;

    public static LinearLayout tipLayout;

    /**
     * Set together with tipLayout and cleared together in dismiss.
     */
    public static ViewGroup tipParent;

    /**
     * Together with lastMessage, this suppresses repeats of the same text within 800 ms.
     */
    public static long lastShownTime;

    public static String lastMessage = "";

    /**
     * Prefers the application context and falls back to the given one if that is null. Messages
     * longer than 12 characters use LENGTH_LONG, so 13 characters show long and 12 show short. Any
     * Throwable is swallowed, including the one from a null message.
     */
    public static void showToast(Context context, String message) {
        try {
            Context appContext = context != null ? context.getApplicationContext() : null;
            if (appContext == null) {
                appContext = context;
            }
            Toast.makeText(appContext, message, message.length() > 12 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The message must be non-null because trim is called on it. Blank text shows nothing, and
     * other text is shown trimmed.
     */
    public static void showToastTrimmed(Context context, String message) {
        if (message.trim().isEmpty()) {
            return;
        }
        showToast(context, message.trim());
    }

    /**
     * Static references are cleared before the view is touched, so a failure while detaching
     * cannot leave a stale tip recorded. Animation cancel and removal errors are ignored.
     */
    public static void dismiss() {
        if (dismissTask != null) {
            mainHandler.removeCallbacks(dismissTask);
            dismissTask = null;
        }
        View view2 = tipLayout;
        tipLayout = null;
        tipParent = null;
        if (view2 != null) {
            try {
                view2.animate().cancel();
                ViewGroup viewGroup = (ViewGroup) view2.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view2);
                }
            } catch (Throwable ignored) {
                // Ignored
            }
        }
    }

    /**
     * Rounds to the nearest pixel, so 16 dp at density 2.75 gives 44.
     */
    public static int dp(Context context, int dpAmount) {
        return Math.round(dpAmount * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Substrings that mark a message as an error in showTip; the array has 23 entries, matching
     * the loop bound there.
     */
    public static final String[] errorKeywords = new String[] {
        "\u5931\u8d25", "\u9519\u8bef", "\u4e0d\u80fd", "\u65e0\u6cd5", "\u4e0d\u652f\u6301",
        "\u4e0d\u53ef", "\u65e0\u6548", "\u8bf7\u5148", "\u8bf7\u586b\u5199", "\u8bf7\u8f93\u5165",
        "\u8bf7\u9009\u62e9", "\u4e0d\u8db3", "\u8d85\u65f6", "\u592a\u9891\u7e41", "\u5df2\u8fc7\u671f",
        "\u4e0d\u5b58\u5728", "\u6ca1\u4f20", "\u8bfb\u4e0d\u51fa", "\u64ad\u653e\u4e0d\u4e86",
        "\u7981\u6b62", "\u5df2\u4e0b\u67b6", "\u91cd\u8bd5", "\u5f02\u5e38"
    };

    /**
     * Builds a dark rounded pill that is neither clickable nor focusable. The message text is
     * limited to 78% of the screen width, for example 842 px on a 1080 px screen. Error tips add a
     * 1 dp g_like stroke and a 16 dp circular "!" badge in front of the text.
     */
    public static LinearLayout buildTipView(Activity activity, String message, boolean isError) {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        int dp16 = dp(activity, 16);
        int dp11 = dp(activity, 11);
        linearLayout.setPadding(dp16, dp11, dp16, dp11);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dp(activity, 12));
        gradientDrawable.setColor(0xEE1A1A1A);
        if (isError) {
            gradientDrawable.setStroke(dp(activity, 1), ResourceUtils.getColor(activity, R.color.g_like));
        }
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setElevation(dp(activity, 6));

        TextView textView;
        if (isError) {
            textView = new TextView(activity);
            textView.setText("!");
            textView.setTextSize(12.0f);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFF1A1A1A);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ResourceUtils.getColor(activity, R.color.g_like));
            textView.setBackground(dot);
            int dp16b = dp(activity, 16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp16b, dp16b);
            params.setMarginEnd(dp(activity, 9));
            linearLayout.addView(textView, params);
        }

        TextView textView2 = new TextView(activity);
        textView2.setText(message);
        textView2.setTextSize(14.0f);
        textView2.setTextColor(-1);
        textView2.setLineSpacing(dp(activity, 2), 1.0f);
        textView2.setMaxWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.78f));
        linearLayout.addView(textView2);

        linearLayout.setClickable(false);
        linearLayout.setFocusable(false);
        return linearLayout;
    }

    public static void showTip(Context context, String message) {
        boolean isError = false;
        if (message != null) {
            // The first matching keyword ends the scan. A null message stays non-error, and
            // showTipInternal then rejects it.
            for (int i = 0; i < 23; i++) {
                if (message.contains(errorKeywords[i])) {
                    isError = true;
                    break;
                }
            }
        }
        showTipInternal(context, message, isError);
    }

    public static void showTipInternal(Context context, String message, boolean isError) {
        // A null context, a null message or blank text shows nothing.
        if (context == null || message == null) {
            return;
        }
        String trimmed = message.trim();
        if (trimmed.isEmpty()) {
            return;
        }

        // Check thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Calls from other threads are reposted with the already-trimmed text and the error
            // flag, so the shared static state is only touched on the main thread.
            mainHandler.post(new OrderActionTask((byte) 2, context, trimmed, isError));
        } else {
            long now = SystemClock.uptimeMillis();
            // Identical text within 800 ms is dropped. A message shown at 1000 ms is suppressed
            // again at 1500 ms and shown again at 1800 ms; different text always shows.
            if (!trimmed.equals(lastMessage) || now - lastShownTime >= 800L) {
                lastMessage = trimmed;
                lastShownTime = now;

                // Find Activity
                Context current = context;
                // Unwraps at most 8 ContextWrapper layers looking for an Activity. If none is
                // found, the tip falls back to a Toast.
                int depth = 0;
                while (current instanceof ContextWrapper && depth++ < 8) {
                    if (current instanceof Activity) {
                        break;
                    }
                    current = ((ContextWrapper) current).getBaseContext();
                }
                Activity activity = current instanceof Activity ? (Activity) current : null;

                // Without a live activity there is no window to host the tip, so a Toast is used.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    showToast(context, trimmed);
                    return;
                }

                View decorView = activity.getWindow().getDecorView();
                if (!(decorView instanceof ViewGroup)) {
                    showToast(context, trimmed);
                    return;
                }

                try {
                    // Removes any earlier tip first, so at most one tip is attached at a time.
                    dismiss();
                    LinearLayout tipView = buildTipView(activity, trimmed, isError);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    
                    // With a positive bottom inset of type 8 the margin becomes that inset plus 16
                    // dp, for example 300 px plus 32 px at density 2 gives 332 px. Otherwise it
                    // stays at 96 dp, and an exception while reading insets also keeps 96 dp.
                    int bottomMargin = dp(activity, 96); // fallback
                    try {
                        InsetsCompat insets = ViewCompat.getWindowInsets(decorView);
                        if (insets != null) {
                            int insetBottom = insets.impl.getInsets(8).bottom;
                            if (insetBottom > 0) {
                                bottomMargin = insetBottom + dp(activity, 16);
                            }
                        }
                    } catch (Throwable ignored) {}
                    params.bottomMargin = bottomMargin;
                    
                    ((ViewGroup) decorView).addView(tipView, params);
                    // Recorded so that dismiss can later detach this view from the decor view.
                    tipLayout = tipView;
                    tipParent = (ViewGroup) decorView;
                    
                    // Starts transparent and 12 dp low, then fades and slides into place.
                    tipView.setAlpha(0.0f);
                    tipView.setTranslationY(dp(activity, 12));
                    tipView.animate().alpha(1.0f).translationY(0.0f).setDuration(AnimationUtil.resolveDuration(R.integer.motion_dur_base, tipView)).setInterpolator(AnimationUtil.loadInterpolator(tipView.getContext(), R.interpolator.interp_decel)).start();
                    
                    // Shows for 900 ms plus 90 ms per character, clamped to 1600 to 4000 ms. Ten
                    // characters give 1800 ms, three give 1600 ms and forty give 4000 ms.
                    long duration = 900L + (long)trimmed.length() * 90L;
                    if (duration < 1600L) duration = 1600L;
                    if (duration > 4000L) duration = 4000L;
                    
                    // Stored so that a later dismiss or a newer tip can cancel this pending hide.
                    dismissTask = new DeferredUiAction(tipView, activity, (byte) 6);
                    mainHandler.postDelayed(dismissTask, duration);
                } catch (Throwable e) {
                    // Any failure while building or attaching the tip is logged and the message is
                    // shown as a Toast instead.
                    ErrorLogger.log(e);
                    showToast(context, trimmed);
                }
            }
        }
    }
}
