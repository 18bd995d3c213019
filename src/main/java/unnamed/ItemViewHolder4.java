/*
 * View holder that only passes itemView to BaseViewHolder.
 */
package unnamed;

import android.view.View;

public final class ItemViewHolder4 extends BaseViewHolder {

    public ItemViewHolder4(View itemView) {
        super(itemView);
    }

}
