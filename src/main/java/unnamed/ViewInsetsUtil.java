/*
 * Static wrappers that pass a view and insets straight to View's own dispatch, apply and
 * request-insets methods, returning whatever the view returns.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewInsetsUtil {
    public static WindowInsets dispatchInsets(View v, WindowInsets ins) {
        return v.dispatchApplyWindowInsets(ins);
    }
    public static WindowInsets onApplyInsets(View v, WindowInsets ins) {
        return v.onApplyWindowInsets(ins);
    }
    public static void requestInsets(View v) {
        v.requestApplyInsets();
    }
}
