/*
 * Serves as one callback object for ConfessionListActivity, covering refresh, page URLs, loaded
 * items and search input. Every method reads or writes filter state held on the activity:
 * categoryIndex, selectedCategory, anonymousFilter, searchKeyword and targetUserId. onRefresh asks
 * for the category list and restarts the list controller. buildUrl turns the filters into a paged
 * query. dispatch puts a loaded page into the adapter and picks the empty-state text. onResult
 * swaps the search keyword and triggers a reload.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.ui.ConfessionListActivity;

import java.util.ArrayList;
import java.util.List;

// Combined callback providers
public final class ConfessionListCallbacks
    implements PageUrlProvider, ItemsCallback,
               ActionCallback2, StringCallback {
    public final ConfessionListActivity activity;

    public ConfessionListCallbacks(ConfessionListActivity activity) {
        this.activity = activity;
    }

    // loadCategories() - loads from API
    @Override
    public void onRefresh() {
        String[] sortKeys = ConfessionListActivity.sortKeys;
        ConfessionListActivity a = this.activity;
        ApiClient client = ApiClientFactory.get(a);
        ApiCallback callback = new ApiResultMapper((byte) 29);
        DispatchWrapper wrapper = new DispatchWrapper(a, (byte) 12);
        ((HttpClient) client).request("GET", "confessions/categories", null, callback, wrapper);
        // The list refresh starts in this same call rather than waiting for the category request
        // to answer.
        a.listController.refresh();
    }

    // buildListUrl
    @Override
    public String buildUrl(int page, int pageSize) {
        String[] sortKeys = ConfessionListActivity.sortKeys;
        ConfessionListActivity a = this.activity;

        StringBuilder url = new StringBuilder("confessions?order=");
        String[] sortKeysInner = ConfessionListActivity.sortKeys;
        int ci = a.categoryIndex;
        // categoryIndex selects the sort key, so it must lie inside sortKeys. For example, page 2
        // with pageSize 20 and index 0 gives "confessions?order=" + sortKeys[0] +
        // "&limit=20&page=2".
        url.append(sortKeysInner[ci]);
        url.append("&limit=");
        url.append(pageSize);
        url.append("&page=");
        url.append(page);

        // A positive user id returns early, so the category, anon and keyword filters are not
        // added in that case.
        if (a.targetUserId > 0L) {
            url.append("&user_id=");
            url.append(a.targetUserId);
            return url.toString();
        }

        // An empty string means no filter. These fields must be non-null because isEmpty is called
        // on them.
        if (!a.selectedCategory.isEmpty()) {
            url.append("&category=");
            url.append(ViewUtils.urlEncode(a.selectedCategory));
        }

        if (!a.anonymousFilter.isEmpty()) {
            url.append("&anon=");
            url.append(a.anonymousFilter);
        }

        if (!a.searchKeyword.isEmpty()) {
            url.append("&keyword=");
            url.append(ViewUtils.urlEncode(a.searchKeyword));
        }

        return url.toString();
    }

    // showItems
    @Override
    public void dispatch(List items, boolean append) {
        String[] sortKeys = ConfessionListActivity.sortKeys;
        ConfessionListActivity a = this.activity;

        OrderListAdapter adapter = a.adapter;
        // Appending adds the page to the adapter's list in place and notifies just the new range.
        // That list must be an ArrayList because of the cast, and an empty page sends no
        // notification.
        if (append) {
            ArrayList existing = (ArrayList) adapter.items;
            if (!items.isEmpty()) {
                int start = existing.size();
                existing.addAll(items);
                adapter.notifyItemRangeInserted(start, items.size());
            }
        } else {
            adapter.setItems(items);
        }

        TextView emptyText = a.emptyText;
        int ci = a.categoryIndex;
        String category = a.selectedCategory;
        String keyword = a.searchKeyword;

        String emptyMsg;
        // The message is chosen in order of precedence: keyword, then category, then categoryIndex
        // 1, then the default text.
        if (!keyword.isEmpty()) {
            emptyMsg = ViewUtils.concatThree(
                    "没有搜到和「", keyword, "」有关的表白\n换个词试试");
        } else if (!category.isEmpty()) {
            emptyMsg = ViewUtils.concatThree(
                    "「", category, "」下还没有表白\n换个分类或看「全部」");
        } else if (ci == 1) {
            emptyMsg = "还没有人点赞的表白\n换个「最新」看看";
        } else {
            emptyMsg = "还没有表白，来做第一个吧";
        }

        ViewUtils2.setText(emptyText, emptyMsg);

        // Visibility follows the adapter's whole list after the update, not the incoming page. An
        // empty page appended to a non-empty list therefore keeps the box hidden.
        int vis = a.adapter.items.isEmpty() ? View.VISIBLE : View.GONE;
        a.emptyBox.setVisibility(vis);
    }

    // onResult(String) - StringCallback
    @Override
    public void onResult(String keyword) {
        String[] sortKeys = ConfessionListActivity.sortKeys;
        ConfessionListActivity a = this.activity;

        // Re-submitting the current keyword does nothing, which avoids a needless reload.
        if (keyword.equals(a.searchKeyword)) {
            return;
        }

        a.searchKeyword = keyword;
        // Clears the old results and hides the empty box before reloading, so neither stays on
        // screen while the new search runs.
        a.adapter.setItems(null);
        a.emptyBox.setVisibility(View.GONE);
        a.reload();
    }
}
