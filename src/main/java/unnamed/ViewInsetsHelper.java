package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.WindowInsets;

/** Window-insets helpers for views (a part of AndroidX's ViewCompat). */
public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    /** Sets the listener that receives the view's insets; null removes it. */
    public static void setInsetsListener(View view, WindowInsetsListener listener) {
        // The listener is also kept as a tag, as AndroidX does, for code that looks it up.
        view.setTag(androidx.core.R.id.tag_on_apply_window_listener, listener);
        view.setOnApplyWindowInsetsListener(listener == null ? null : new WindowInsetsApplier(view, listener));
    }

    /** Same as setInsetsListener. */
    public static void setOnApplyWindowInsetsListener(View view, WindowInsetsListener listener) {
        setInsetsListener(view, listener);
    }

    /** Before API 30: hands the insets to an insets-animation callback set on the view, if any. */
    public static void applyInsets(WindowInsets insets, View view) {
        Object callback = view.getTag(androidx.core.R.id.tag_window_insets_animation_callback);
        if (callback instanceof View.OnApplyWindowInsetsListener) {
            ((View.OnApplyWindowInsetsListener) callback).onApplyWindowInsets(view, insets);
        }
    }

    public static ColorStateList getBackgroundTint(View view) {
        return view.getBackgroundTintList();
    }
}
