/*
 * Adds no behaviour; only hands the view to BaseViewHolder's constructor.
 */
package unnamed;

import android.view.View;

public final class SimpleViewHolder2 extends BaseViewHolder
{
    public SimpleViewHolder2(final View view) {
        super(view);
    }
}
