package unnamed;

import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.ShopListActivity;

import java.util.List;

/**
 * Receives one further page of a paged list. Kind 6 appends search results to a SearchActivity,
 * kind 7 appends shops to a ShopListActivity. requestId is the screen's request number when the
 * page was asked for; a page whose number no longer matches belongs to an older list and is
 * dropped. The in-flight flag is cleared in every case, so paging can go on.
 */
public final class HuffmanNode implements ResponseCallback {
    public final byte kind;
    public final Object target;
    public final int requestId;
    public final int page;

    public HuffmanNode(Object target, int requestId, int page, byte kind) {
        this.kind = kind;
        this.target = target;
        this.requestId = requestId;
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        List items = (List) result;
        switch (kind) {
            case 6: {
                SearchActivity activity = (SearchActivity) target;
                activity.loadingMore = false;
                if (activity.isFinishing() || requestId != activity.requestId) {
                    return;
                }
                // An empty page ends paging for this keyword.
                if (items == null || items.isEmpty()) {
                    activity.noMore = true;
                    return;
                }
                activity.page = page;
                int start = activity.adapter.items.size();
                activity.adapter.items.addAll(items);
                activity.adapter.notifyItemRangeInserted(start, items.size());
                return;
            }
            default: {
                ShopListActivity activity = (ShopListActivity) target;
                activity.refreshing = false;
                if (!activity.isAlive() || requestId != activity.requestSeq) {
                    return;
                }
                activity.currentPage = page;
                // A page of 20 or more shops means more may follow, as for the first page.
                activity.loadingMore = items != null && items.size() >= 20;
                if (items == null || items.isEmpty()) {
                    return;
                }
                int start = activity.listAdapter.items.size();
                activity.listAdapter.items.addAll(items);
                activity.listAdapter.notifyItemRangeInserted(start, items.size());
                return;
            }
        }
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 6: {
                SearchActivity activity = (SearchActivity) target;
                activity.loadingMore = false;
                if (!activity.isFinishing() && requestId == activity.requestId) {
                    ToastUtil.showTip(activity, message);
                }
                return;
            }
            default: {
                ShopListActivity activity = (ShopListActivity) target;
                activity.refreshing = false;
                if (activity.isAlive() && requestId == activity.requestSeq) {
                    TipBar.showTip(activity, message);
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
