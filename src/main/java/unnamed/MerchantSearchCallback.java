/*
 * Handles the reply for a single merchant's view. After the same liveness check and loading reset
 * as the list callback, it empties both the card list and the posts. It then makes the body's
 * "merchant" object into the header card and adds the "posts" array only when that header exists.
 * Errors and failures go to onLoadError with the refresh flag.
 */
package unnamed;

import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.RbMerchantsActivity;

import org.json.JSONObject;

/**
 * Answers the single-merchant view: the merchant's summary card becomes the header row and its
 * posts follow.
 */
public final class MerchantSearchCallback implements ResponseCallback {
    public final RbMerchantsActivity activity;
    public final boolean refresh;

    public MerchantSearchCallback(RbMerchantsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object result) {
        RbMerchantsActivity act = this.activity;
        // A reply that arrives after the activity is finishing or destroyed is ignored.
        if (act.isFinishing() || act.isDestroyed()) return;
        act.refreshLayout.setRefreshing(false);
        act.loading = false;
        // The summary is one response, so there is never a next page.
        act.reachedEnd = true;
        JSONObject body = (JSONObject) result;
        RbMerchantsAdapter adapter = act.adapter;
        adapter.merchantCards.clear();
        adapter.posts.clear();
        // A null body or a missing "merchant" key leaves headerCard null, so no posts are added
        // and the adapter ends up holding nothing.
        JSONObject card = body == null ? null : body.optJSONObject("merchant");
        adapter.headerCard = card == null ? null : Rb.Card.from(card);
        if (adapter.headerCard != null && body != null) {
            adapter.posts.addAll(Rb.list(body.optJSONArray("posts")));
        }
        // A full change notice is needed here because the header and both lists may all have
        // changed at once.
        adapter.notifyDataSetChanged();
        act.updateEmptyState();
    }

    @Override
    public void onError(String message) {
        activity.onLoadError(message, refresh);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
