/*
 * Handles the reply to one merchant-list page request for RbMerchantsActivity. On success it stops
 * the refresh spinner and clears the loading flag, then drops any single-merchant header and posts
 * before it fills or extends the card list. It also records the page and whether paging has ended.
 * Errors and failures both go to the activity's onLoadError, together with the refresh flag.
 */
package unnamed;

import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.RbMerchantsActivity;

import java.util.List;

/**
 * Answers one page of the merchant ranking. A refresh replaces the cards, a later page appends.
 */
public final class MerchantListCallback implements ResponseCallback {
    public final RbMerchantsActivity activity;
    public final boolean refresh;
    public final int page;

    public MerchantListCallback(RbMerchantsActivity activity, boolean refresh, int page) {
        this.activity = activity;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        RbMerchantsActivity act = this.activity;
        // A reply that arrives after the screen is finishing or destroyed is dropped, so no views
        // of a dead activity are touched.
        if (act.isFinishing() || act.isDestroyed()) return;
        act.refreshLayout.setRefreshing(false);
        act.loading = false;
        List<Rb.Card> cards = (List<Rb.Card>) result;
        boolean empty = cards == null || cards.isEmpty();
        RbMerchantsAdapter adapter = act.adapter;
        // Clearing the header and posts puts the adapter back in list mode, removing whatever
        // MerchantSearchCallback left there.
        adapter.headerCard = null;
        adapter.posts.clear();
        if (refresh) {
            adapter.merchantCards.clear();
            if (!empty) adapter.merchantCards.addAll(cards);
            adapter.notifyDataSetChanged();
        } else if (!empty) {
            // The old size is where the new cards begin: with 20 cards shown and 15 arriving,
            // positions 20 to 34 are reported as inserted.
            int start = adapter.merchantCards.size();
            adapter.merchantCards.addAll(cards);
            adapter.notifyItemRangeInserted(start, cards.size());
        }
        // The page number only moves forward when cards actually came back.
        if (!empty) act.page = page;
        // Paging stops after a page shorter than 20.
        act.reachedEnd = empty || cards.size() < 20;
        act.updateEmptyState();
    }

    @Override
    public void onError(String message) {
        activity.onLoadError(message, refresh);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // A failure is handled exactly like an error, and the ApiException is not used.
        onError(message);
    }
}
