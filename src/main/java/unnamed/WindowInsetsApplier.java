/*
 * Passes window insets to a WindowInsetsListener after wrapping them in InsetsCompat. Below
 * Android R (API 30), it first applies the raw insets to the view through ViewInsetsHelper. If the
 * wrapped insets equal the last stored ones, it hands them straight to the callback. Otherwise it
 * stores them, calls the callback, and below R asks for insets to be dispatched to the view again.
 * On R and newer, lastInsets is replaced on every call.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {

    public final View view;
    public final WindowInsetsListener callback;

    /**
     * Null until the first dispatch, so the first call below R never counts as unchanged.
     */
    public InsetsCompat lastInsets = null;

    public WindowInsetsApplier(View view, WindowInsetsListener callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        InsetsCompat insetsCompat = InsetsCompat.buildForView(v, insets);
        boolean forceUseLastInsets = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ViewInsetsHelper.applyInsets(insets, view);
            // Unchanged insets are passed to the callback without being stored or requested again
            if (insetsCompat.equals(lastInsets)) forceUseLastInsets = true;
        }
        // Returning early here skips another insets request for an unchanged value.
        if (forceUseLastInsets) return callback.onApplyWindowInsets(v, insetsCompat).toWindowInsets();
        else {
            lastInsets = insetsCompat;
            InsetsCompat ins = callback.onApplyWindowInsets(v, insetsCompat);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return ins.toWindowInsets();
            } else {
                WeakHashMap ifViewHasInsetsDispatchReq = ViewCompat.tagMap;
                // The insets request happens only below R, after the callback has produced its
                // result.
                ViewInsetsUtil.requestInsets(v);
                return ins.toWindowInsets();
            }
        }
    }
}
