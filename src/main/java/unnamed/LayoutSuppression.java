package unnamed;

import android.view.ViewGroup;

/** Calls ViewGroup.suppressLayout, public from API 29 and hidden before. */
public final class LayoutSuppression {
    private LayoutSuppression() {
    }

    public static void suppress(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
