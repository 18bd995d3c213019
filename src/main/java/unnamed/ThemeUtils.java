package unnamed;

import android.view.View;

/** Resource values read through a view's context, so theme overlays apply. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The integer resource resId (a motion duration or stagger in ms) for this view. */
    public static int resolveInt(int resId, View view) {
        return view.getContext().getResources().getInteger(resId);
    }
}
