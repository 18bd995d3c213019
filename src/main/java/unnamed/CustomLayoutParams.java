/*
 * Margin layout params with extra public flags and two gravity fields for a parent layout to read;
 * all three constructors just delegate, leaving the extras false or 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean isPinned;
    public int gravityX;
    public int gravityY;
    public boolean isExpanded;
    public boolean isVisibleFlag;
    public boolean hasDecor;

    public CustomLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public CustomLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
