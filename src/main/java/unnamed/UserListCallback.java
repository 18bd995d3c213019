/*
 * Handles replies for UserListActivity by mode. Mode 1 is the user list itself. Any other mode,
 * used here as 2 for the follow lookup, replaces the adapter's followedIds with the received Set.
 * For a followers list whose items carry neither is_mutual nor is_followed, a mode 1 success
 * starts that lookup of the logged-in user's following list. Errors and failures act only in mode
 * 1, stopping the refresh spinner and calling showLoadError.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.UserListActivity;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class UserListCallback implements ResponseCallback {
    public final byte mode;
    public final UserListActivity activity;

    public UserListCallback(UserListActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void reportPrivateLoad(String msg) {
    }

    private final void reportPrivateResult(String msg, ApiException error) {
    }

    @Override
    public void onError(String msg) {
        switch (mode) {
            case 1: {
                UserListActivity a = activity;
                a.refreshLayout.setRefreshing(false);
                a.showLoadError(msg, null);
            }
        }
    }

    @Override
    public void onFailure(String msg, ApiException e) {
        switch (mode) {
            case 1: {
                UserListActivity a = activity;
                a.refreshLayout.setRefreshing(false);
                a.showLoadError(msg, e);
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        switch (mode) {
            case 1: {
                List<JSONObject> items = (List<JSONObject>) data;
                UserListActivity a = activity;
                a.refreshLayout.setRefreshing(false);
                // The list is replaced, not appended; a null payload leaves it empty.
                a.adapter.items.clear();
                if (items != null) a.adapter.items.addAll(items);
                // 清旧缓存，避免上一份数据残留
                a.adapter.followStates.clear();
                a.adapter.notifyDataSetChanged();

                // 空态图标与文案
                if (a.emptyIcon != null) {
                    a.emptyIcon.setImageResource(R.drawable.ic_person);
                }
                ViewUtils2.bindText(a.emptyText, a.getEmptyMessage());
                // The empty box shows only when no items arrived; the icon and text are set either
                // way.
                a.emptyBox.setVisibility(a.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);

                // 更新标题计数
                if ("likes".equals(a.mode) && !a.adapter.items.isEmpty()) {
                    // items is non-null here, because the adapter list can be non-empty only after
                    // addAll. A missing or empty title extra falls back to the default label.
                    String base = a.getIntent().getStringExtra("title");
                    if (base == null || base.isEmpty()) base = "赞过的人";
                    a.setTitleWithCount(base, items.size());
                }

                // 粉丝列表：条目已带 is_mutual/is_followed 时不再请求；
                // 否则拉取自己的关注列表来标出关注状态
                if ("followers".equals(a.mode) && items != null && !items.isEmpty()) {
                    // A single item with either key is enough to skip the lookup; the keys' values
                    // are not read here.
                    boolean seedFromPayload = false;
                    for (JSONObject u : items) {
                        if (u != null && (u.has("is_mutual") || u.has("is_followed"))) {
                            seedFromPayload = true; break;
                        }
                    }
                    if (!seedFromPayload) {
                        SessionManager s = SessionManager.getInstance(a);
                        // A guest or a non-positive user id ends the method without a request;
                        // returning here skips only the break.
                        if (!s.isLoggedIn()) return;
                        long uid = s.getUserId();
                        if (uid <= 0) return;
                        // The lookup asks for at most 100 followed users and reports to a mode 2
                        // callback, which lands in the default branch below.
                        HttpClient api = ApiClientFactory.get(a);
                        ((ApiClient) api).request("GET", "users/" + uid + "/following?limit=100", null, new TypedJsonCodec((byte) 19),
                                new UserListCallback(a, (byte) 2));
                    }
                }
                break;
            }
            default: {
                // Replaces followedIds wholesale and redraws; a null set leaves it cleared.
                Set mutualIds = (Set) data;
                DiscoverUserAdapter ad = activity.adapter;
                ad.followedIds.clear();
                if (mutualIds != null) ad.followedIds.addAll(mutualIds);
                ad.notifyDataSetChanged();
                break;
            }
        }
    }
}
