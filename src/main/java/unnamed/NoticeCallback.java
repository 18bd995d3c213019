package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.ui.NoticeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * One callback type for several notice requests, chosen by mode: 0 mark all read, 1 clear read, 2
 * and default merge notices, 3 feedback unread count, 4 first page, 5 unread summary, 6 feedback
 * list.
 */
public final class NoticeCallback implements ResponseCallback {
    public final byte mode;
    public final NoticeActivity activity;
    public NoticeCallback(NoticeActivity noticeActivity, byte b) {
        this.mode = b;
        this.activity = noticeActivity;
    }
    @Override
    public final void onError(String str) {
        // Used to hide the empty view when cached feedback exists.
        int i = View.GONE;
        byte b = mode;
        NoticeActivity noticeActivity = activity;
        switch (b) {
            case 0:
                String[] strArr = NoticeActivity.categoryKeys;
                TipBar.showTip(noticeActivity, str);
                return;
            case 1:
                // The tip is shown only while the activity is alive, since the callback can arrive
                // after it closes.
                if (!noticeActivity.isFinishing() && !noticeActivity.isDestroyed()) {
                    String[] strArr2 = NoticeActivity.categoryKeys;
                    TipBar.showTip(noticeActivity, str);
                }
                return;
            case 2:
            case 3:
                return;
            case 4:
                if (!noticeActivity.isFinishing()) {
                    // The spinner is stopped on failure too, so the user can pull to refresh
                    // again.
                    noticeActivity.refreshLayout.setRefreshing(false);
                    TipBar.showTip(noticeActivity, str);
                }
                return;
            case 5:
                return;
            case 6:
                // Fall back to the cached feedback list.
                ArrayList arrayList = noticeActivity.feedbacks;
                if (noticeActivity.isFinishing() || noticeActivity.isDestroyed()) {
                    return;
                }
                noticeActivity.refreshLayout.setRefreshing(false);
                arrayList.clear();
                // Cached feedback replaces whatever was shown. An empty cache shows the failure
                // text instead.
                arrayList.addAll(JsonUtils.loadFeedbacks(noticeActivity));
                noticeActivity.feedbackAdapter.setItems(arrayList);
                // Emptiness is read from the adapter after setItems, not from the local list.
                boolean empty = noticeActivity.feedbackAdapter.items.isEmpty();
                TextView textView = noticeActivity.emptyView;
                if (empty) {
                    String str2 = "反馈加载失败\n下拉可以重试";
                    ViewUtils2.setText(textView, str2);
                    noticeActivity.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                textView.setVisibility(i);
                return;
            default:
                return;
        }
    }
    @Override
    public final void onSuccess(Object obj) {
        int size = 0;
        byte b = mode;
        NoticeActivity noticeActivity = activity;
        switch (b) {
            case 0:
                Boolean bool = (Boolean) obj;
                if (!noticeActivity.isFinishing()) {
                    List<Notice> list = noticeActivity.notices;
                    int size2 = list.size();
                    size = 0;
                    while (size < size2) {
                        // Local copies are marked read so tabs and the filter update without a
                        // refetch; the summary is reloaded afterwards.
                        list.get(size).read = true;
                        size++;
                    }
                    noticeActivity.categoryUnread.clear();
                    noticeActivity.totalUnread = 0;
                    noticeActivity.buildTabs();
                    noticeActivity.applyFilter();
                    TipBar.showTip(noticeActivity, "已全部标记为已读");
                    noticeActivity.loadUnreadSummary();
                }
                return;
            case 1:
                Integer num = (Integer) obj;
                if (!noticeActivity.isFinishing() && !noticeActivity.isDestroyed()) {
                    // A null count is treated as zero and gives the nothing-to-clear tip.
                    if (num != null) {
                        size = num;
                    }
                    if (size <= 0) {
                        String[] strArr = NoticeActivity.categoryKeys;
                        TipBar.showTip(noticeActivity, "没有可清除的已读通知");
                    } else {
                        String str = "已清除 " + size + " 条已读通知";
                        String[] strArr2 = NoticeActivity.categoryKeys;
                        TipBar.showTip(noticeActivity, str);
                    }
                    // Notices reload whether or not anything was cleared.
                    noticeActivity.loadNotices();
                }
                return;
            case 2:
                List<Notice> list2 = (List) obj;
                if (!(noticeActivity.isFinishing() || noticeActivity.isDestroyed() || list2 == null || list2.isEmpty())) {
                    // Ids already shown seed the set so incoming duplicates are skipped.
                    HashSet hashSet = new HashSet();
                    List<Notice> list3 = noticeActivity.notices;
                    int size3 = list3.size();
                    for (int i2 = 0; i2 < size3; i2++) {
                        hashSet.add(Long.valueOf(list3.get(i2).id));
                    }
                    boolean z = false;
                    for (Notice notice : list2) {
                        // Null entries, ids of zero or less, and ids already seen, including
                        // earlier in this batch, are dropped; add returns false for a duplicate.
                        if (!(notice == null || notice.id <= 0 || !hashSet.add(Long.valueOf(notice.id)))) {
                            list3.add(notice);
                            z = true;
                        }
                    }
                    // Sorting and tab rebuilding happen only when something was added.
                    if (z) {
                        list3.sort(new SortComparator((byte) 13));
                        noticeActivity.buildTabs();
                        noticeActivity.applyFilter();
                    }
                }
                return;
            case 3:
                List list4 = (List) obj;
                if (!noticeActivity.isFinishing() && !noticeActivity.isDestroyed()) {
                    size = JsonUtils.countUnread(noticeActivity, list4);
                    String[] strArr3 = NoticeActivity.categoryKeys;
                    // A negative count is clamped to zero; tabs rebuild only when the value
                    // changes.
                    size = Math.max(0, size);
                    if (size != noticeActivity.feedbackUnread) {
                        noticeActivity.feedbackUnread = size;
                        noticeActivity.buildTabs();
                    }
                }
                return;
            case 4:
                List<Notice> list5 = (List) obj;
                if (!noticeActivity.isFinishing()) {
                    noticeActivity.refreshLayout.setRefreshing(false);
                    noticeActivity.page = 1;
                    // loadingMore is set only when the page holds at least 50 notices: 50 sets it,
                    // 49 or null clears it.
                    noticeActivity.loadingMore = list5 != null && list5.size() >= 50;
                    noticeActivity.notices.clear();
                    if (list5 != null) {
                        noticeActivity.notices.addAll(list5);
                    }
                    noticeActivity.buildTabs();
                    noticeActivity.applyFilter();
                    noticeActivity.loadUnreadSummary();
                    // Mentions are fetched separately after the first page and merged in by mode
                    // 2.
                    if (SessionManager.getInstance(noticeActivity).isLoggedIn()) {
                        ((HttpClient) ApiClientFactory.create(noticeActivity)).request("GET", "notifications?type=mention&limit=30", null, new ResponseParser2((byte) 8), new NoticeCallback(noticeActivity, (byte) 2));
                    }
                }
                return;
            case 5:
                JSONObject jSONObject = (JSONObject) obj;
                if (!(noticeActivity.isFinishing() || noticeActivity.isDestroyed() || jSONObject == null)) {
                    // Counts are rebuilt from scratch; mention and review come from their own
                    // fields.
                    noticeActivity.categoryUnread.clear();
                    noticeActivity.totalUnread = jSONObject.optInt("unread_count", 0);
                    noticeActivity.categoryUnread.put("mention", Integer.valueOf(jSONObject.optInt("mention_unread", 0)));
                    noticeActivity.categoryUnread.put("review", Integer.valueOf(jSONObject.optInt("moderation_unread", 0)));
                    JSONObject optJSONObject = jSONObject.optJSONObject("types");
                    if (optJSONObject != null) {
                        Iterator keys = optJSONObject.keys();
                        while (keys.hasNext()) {
                            String str2 = (String) keys.next();
                            JSONObject optJSONObject2 = optJSONObject.optJSONObject(str2);
                            if (optJSONObject2 != null) {
                                int optInt = optJSONObject2.optInt("unread", 0);
                                // A throwaway Notice maps the type key to its category.
                                Notice notice2 = new Notice();
                                notice2.type = str2;
                                String category = notice2.category();
                                // Mention and review are skipped so their totals are not added
                                // twice. Two types in one category with unread 2 and 3 give 5.
                                if (!("mention".equals(category) || "review".equals(category))) {
                                    Integer num2 = (Integer) noticeActivity.categoryUnread.get(category);
                                    noticeActivity.categoryUnread.put(category, Integer.valueOf((num2 == null ? 0 : num2.intValue()) + optInt));
                                }
                            }
                        }
                    }
                    noticeActivity.buildTabs();
                    noticeActivity.applyFilter();
                }
                return;
            case 6:
                List list6 = (List) obj;
                if (!noticeActivity.isFinishing() && !noticeActivity.isDestroyed()) {
                    noticeActivity.refreshLayout.setRefreshing(false);
                    noticeActivity.feedbacks.clear();
                    if (list6 != null) {
                        noticeActivity.feedbacks.addAll(list6);
                    }
                    noticeActivity.feedbackAdapter.setItems(noticeActivity.feedbacks);
                    String str3 = "还没有提交过反馈\n遇到问题可以随时告诉我们";
                    ViewUtils2.setText(noticeActivity.emptyView, str3);
                    TextView textView = noticeActivity.emptyView;
                    // The empty text shows only when there are no items.
                    if (noticeActivity.feedbackAdapter.items.isEmpty()) {
                        size = View.VISIBLE;
                    } else {
                        size = View.GONE;
                    }
                    textView.setVisibility(size);
                    JsonUtils.cacheFeedbacks(noticeActivity, list6);
                    // While the feedback tab is selected, all feedback counts as seen and the
                    // badge is zero.
                    if ("feedback".equals(noticeActivity.currentTab)) {
                        noticeActivity.feedbackUnread = 0;
                    } else {
                        noticeActivity.feedbackUnread = JsonUtils.countUnread(noticeActivity, noticeActivity.feedbacks);
                    }
                    noticeActivity.buildTabs();
                }
                return;
            default:
                List<Notice> list7 = (List) obj;
                if (!(noticeActivity.isFinishing() || noticeActivity.isDestroyed() || list7 == null || list7.isEmpty())) {
                    HashSet hashSet2 = new HashSet();
                    List<Notice> list8 = noticeActivity.notices;
                    int size4 = list8.size();
                    for (int i3 = 0; i3 < size4; i3++) {
                        hashSet2.add(Long.valueOf(list8.get(i3).id));
                    }
                    boolean z2 = false;
                    for (Notice notice3 : list7) {
                        if (!(notice3 == null || notice3.id <= 0 || !hashSet2.add(Long.valueOf(notice3.id)))) {
                            list8.add(notice3);
                            z2 = true;
                        }
                    }
                    if (z2) {
                        // Same merge as mode 2, differing only in the sort comparator.
                        list8.sort(new SortComparator((byte) 15));
                        noticeActivity.buildTabs();
                        noticeActivity.applyFilter();
                    }
                }
                return;
        }
    }
    @Override
    public final void onFailure(String str, ApiException apiException) {
        // Mode 6 falls through to case 5's return. Modes 2, 3, 5 and any others ignore failures.
        byte b = mode;
        switch (b) {
            case 0:
            case 1:
                onError(str);
                return;
            case 2:
            case 3:
                return;
            case 4:
                onError(str);
                return;
            case 6:
                onError(str);
            case 5:
                return;
            default:
                return;
        }
    }
    private void handleDebug(String arg) {
    }
    private void handleDebugWith(String arg1, ApiException arg2) {
    }
    private void handleError(String arg) {
    }
    private void handleErrorWith(String arg1, ApiException arg2) {
    }
    private void handleInfo(String arg) {
    }
    private void handleInfoWith(String arg1, ApiException arg2) {
    }
    private void handleWarning(String arg) {
    }
    private void handleWarningWith(String arg1, ApiException arg2) {
    }
}
