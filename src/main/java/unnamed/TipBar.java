package unnamed;

import android.content.Context;

/**
 * The floating tip bar shown at the bottom of an activity. The tip itself (queueing one tip at a
 * time, styling, auto-dismiss, toast fallback) lives in ToastUtil; TipBar is the name most
 * screens call it by, so its static members (showTip, showTipInternal, showToastTrimmed, dp,
 * tipLayout, tipParent) are ToastUtil's.
 */
public final class TipBar extends ToastUtil {

    private TipBar() {
    }

    /** Shows a tip, styled as an error when the text reads like one. */
    public static void show(Context context, String message) {
        showTip(context, message);
    }

    /** Shows a tip for a finished action; isError is passed on as given. */
    public static void showSuccess(Context context, String message, boolean isError) {
        showTipInternal(context, message, isError);
    }
}
