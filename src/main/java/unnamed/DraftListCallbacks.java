package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.content.Intent;

import com.galvoto.quanzi.model.Post;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.DraftListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callbacks of the draft box: a tap reopens the draft in the post editor, a long press offers to
 * delete it, loaded pages fill the list, and pull-to-refresh reloads it.
 */
public final class DraftListCallbacks implements ItemCallback, ItemActionListener, ItemsCallback, ActionCallback2,
        SwipeRefreshLayout.OnRefreshListener {
    public final DraftListActivity activity;

    public DraftListCallbacks(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object value) {
        Post draft = (Post) value;
        // The editor's loadDraft reads these fields back.
        JSONObject json = new JSONObject();
        try {
            json.put("id", draft.id);
            json.put("board_id", draft.boardId);
            json.put("title", draft.title);
            json.put("content", draft.content == null ? "" : draft.content);
            json.put("images", new JSONArray(draft.images));
            json.put("anonymous", draft.anonymous);
            if (draft.poll != null && draft.poll.hasOptions()) {
                JSONObject poll = new JSONObject();
                JSONArray options = new JSONArray();
                for (Object o : draft.poll.options) options.put(((com.galvoto.quanzi.model.Poll.Option) o).text);
                poll.put("options", options);
                poll.put("multiple", draft.poll.multiple);
                poll.put("expires_at", draft.poll.expiresAt);
                json.put("poll", poll);
            }
        } catch (Exception ignored) {
            // Fields written before a failure are still passed on.
        }
        Intent intent = new Intent(activity, CreatePostActivity.class);
        intent.putExtra("draft_json", json.toString());
        activity.startActivity(intent);
    }

    @Override
    public void onItemAction(Object value) {
        Post draft = (Post) value;
        // Confirmed deletion goes through the shared delete action, which reloads the list.
        AppUpdateHelper.showConfirmSheet(activity, "删除草稿", "删除后不可恢复，确定吗？", "删除", true,
                new MultiActionListener2(activity, draft, (byte) 19));
    }

    @Override
    public void dispatch(List items, boolean append) {
        DraftListActivity activity = this.activity;
        ArrayList drafts = (ArrayList) activity.adapter.items;
        // When append is false the list is replaced; otherwise the page is added to the end.
        if (!append) drafts.clear();
        drafts.addAll(items);
        activity.adapter.notifyDataSetChanged();
        ViewUtils2.setVisible(activity.emptyView, drafts.isEmpty());
    }

    @Override
    public void onRefresh() {
        if (activity.listLoader != null) activity.listLoader.refresh();
    }
}
