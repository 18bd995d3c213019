package unnamed;

import android.view.View;

/** The shop header row; its views are looked up when bound, as each may be absent. */
public final class ShopHeaderHolder extends BaseViewHolder {
    public ShopHeaderHolder(View view) {
        super(view);
    }
}
