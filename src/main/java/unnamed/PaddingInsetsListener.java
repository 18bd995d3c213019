/*
 * Grows a view by the bottom window inset. The bottom padding becomes basePadding plus the inset,
 * and when baseHeight is not negative the height becomes baseHeight plus the inset. Each pass
 * recomputes from the stored bases, so repeated inset passes do not add up.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class PaddingInsetsListener implements WindowInsetsListener {
    public final View view;
    public int baseHeight;
    public int basePadding;

    public PaddingInsetsListener(View view, int baseHeight, int basePadding) {
        this.baseHeight = baseHeight;
        this.view = view;
        this.basePadding = basePadding;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        int inset = insets.impl.getInsets(7).bottom;
        int baseHeight = this.baseHeight;
        View view = this.view;
        // A negative baseHeight leaves the height alone. For example, a base of 56 with a 48-pixel
        // inset gives a height of 104.
        if (baseHeight >= 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = baseHeight + inset;
            view.setLayoutParams(view.getLayoutParams());
        }

        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int basePadding = this.basePadding;
        int paddingTop = view.getPaddingTop();
        view.setPadding(paddingLeft, paddingTop, paddingRight, basePadding + inset);
        return insets;
    }

    /**
     * This constructor leaves both bases at 0, so the height and the bottom padding each become
     * exactly the inset.
     */
    public PaddingInsetsListener(View view) {
        this.view = view;
    }
}
