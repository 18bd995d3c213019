package unnamed;

import com.galvoto.quanzi.ui.RadarHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers one page of the merchant ranking on the radar home screen. A first page replaces the
 * rows, a later one appends.
 */
public final class RadarRankingCallback implements ResponseCallback {
    public final RadarHomeActivity activity;
    public final boolean initial;
    public final int page;

    public RadarRankingCallback(RadarHomeActivity activity, boolean initial, int page) {
        this.activity = activity;
        this.initial = initial;
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        RadarHomeActivity act = this.activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        // An answer for the other mode (the tab changed meanwhile) is dropped.
        if (act.isMapMode) return;
        act.refreshLayout.setRefreshing(false);
        act.isLoading = false;
        List merchants = (List) result;
        boolean empty = merchants == null || merchants.isEmpty();
        ArrayList items = act.radarAdapter.items;
        if (initial) {
            act.currentPage = 1;
            items.clear();
            if (!empty) items.addAll(merchants);
            act.radarAdapter.notifyDataSetChanged();
        } else {
            if (empty) {
                act.isLoadingMore = false;
                return;
            }
            act.currentPage = page;
            int start = items.size();
            items.addAll(merchants);
            act.radarAdapter.notifyItemRangeInserted(start, merchants.size());
        }
        // A full page of 20 means another page may exist.
        act.isLoadingMore = !empty && merchants.size() >= 20;
        act.updateEmptyState();
    }

    @Override
    public void onError(String message) {
        activity.showError(message, initial);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
