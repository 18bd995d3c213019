package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galvoto.quanzi.ui.ShopDetailActivity;

/** Two-column shop grid: products take one column, the header and the empty row take both. */
public final class ShopSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ShopDetailActivity activity;

    public ShopSpanSizeLookup(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        ShopPageAdapter adapter = activity.productAdapter;
        if (adapter == null) {
            return 2;
        }
        return adapter.getItemViewType(position) == 1 ? 1 : 2;
    }
}
