package unnamed;

import android.view.View;

/**
 * A view's padding, kept so insets can be added to the original values on every pass.
 */
public final class PaddingState {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public PaddingState(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public PaddingState(PaddingState other) {
        this(other.left, other.top, other.right, other.bottom);
    }

    /** The view's current relative padding: left holds start, right holds end. */
    public static PaddingState of(View view) {
        return new PaddingState(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
    }
}
