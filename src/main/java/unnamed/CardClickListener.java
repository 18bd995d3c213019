package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.ui.RbMerchantsActivity;

/**
 * Holds the merchant screen for the card and post clicks of its adapter, and reloads the screen
 * from page 1 on pull-to-refresh.
 */
public final class CardClickListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RbMerchantsActivity context;

    public CardClickListener(RbMerchantsActivity context) {
        this.context = context;
    }

    @Override
    public final void onRefresh() {
        context.page = 1;
        context.loading = false;
        context.loadMerchants(1, true);
    }
}
