package unnamed;

import android.view.View;

/**
 * Keeps a view's content clear of the system bars and the keyboard: its bottom padding becomes
 * the padding it had in the layout plus the larger of the system-bar and keyboard insets. The
 * kind only tells the users apart (bottom nav, scroll content, bottom bar, sheets).
 */
public final class InsetsListener implements WindowInsetsListener {

    /** WindowInsetsCompat type masks: status + navigation + caption bars, and the keyboard. */
    public static final int SYSTEM_BARS = 7;
    public static final int IME = 8;

    public final int basePadding;
    public final byte kind;

    public InsetsListener(int basePadding, byte kind) {
        this.basePadding = basePadding;
        this.kind = kind;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        int bars = insets.impl.getInsets(SYSTEM_BARS).bottom;
        int ime = insets.impl.getInsets(IME).bottom;
        // Recomputed from the layout padding on every pass, so insets never add up.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), basePadding + Math.max(bars, ime));
        return insets;
    }
}
