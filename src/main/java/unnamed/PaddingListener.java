package unnamed;

import android.view.View;

/**
 * Keeps a top bar clear of the status bar: on every inset pass its top padding and minimum height
 * are the base values plus the top system bar inset, so insets never add up.
 */
public final class PaddingListener implements WindowInsetsListener {
    public final int basePaddingTop;
    public final int baseMinHeight;

    public PaddingListener(int basePaddingTop, int baseMinHeight) {
        this.basePaddingTop = basePaddingTop;
        this.baseMinHeight = baseMinHeight;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        int top = insets.impl.getInsets(InsetsListener.SYSTEM_BARS).top;
        view.setPadding(view.getPaddingLeft(), basePaddingTop + top, view.getPaddingRight(), view.getPaddingBottom());
        view.setMinimumHeight(baseMinHeight + top);
        return insets;
    }
}
