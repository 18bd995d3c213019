/*
 * Handles clicks on a topic row and is also the callback of its own follow request. Kind 1 opens
 * the topic's posts; kind 0 sends a login-checked follow or unfollow, with pending and the
 * disabled view blocking repeat clicks until a result arrives, then redraws the list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Tag;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.TagListActivity;
import com.galvoto.quanzi.ui.TagPostsActivity;

/**
 * A topic row: kind 0 follows or unfollows the topic (POST / DELETE tags/{id}/follow), kind 1
 * opens its posts. As the follow callback it stores the new state and redraws the list.
 */
public final class TagClickListener implements View.OnClickListener, ResponseCallback {
    public final OrderListAdapter adapter;
    public final Tag tag;
    public final byte kind;
    public boolean pending;

    public TagClickListener(OrderListAdapter adapter, Tag tag, byte kind) {
        this.adapter = adapter;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        TagListActivity activity = (TagListActivity) adapter.host;
        if (kind == 1) {
            Intent intent = new Intent(activity, TagPostsActivity.class);
            intent.putExtra("tag_id", tag.id);
            intent.putExtra("tag_name", tag.name);
            activity.startActivity(intent);
            return;
        }
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        if (pending) {
            return;
        }
        pending = true;
        view.setEnabled(false);
        // The request asks for the opposite of the current state, e.g. followed true sends DELETE
        // with no body.
        boolean follow = !tag.followed;
        String path = ViewUtils.appendLongAndString(new StringBuilder("tags/"), tag.id, "/follow");
        ((HttpClient) ApiClientFactory.get(activity)).request(follow ? "POST" : "DELETE", path,
                follow ? new org.json.JSONObject() : null, new BooleanMapper((byte) 7, follow), this);
    }

    @Override
    public void onSuccess(Object result) {
        // tag.followed is only flipped after the server accepts, so a failed request leaves the
        // shown state as it was.
        pending = false;
        tag.followed = !tag.followed;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {
        pending = false;
        TagListActivity activity = (TagListActivity) adapter.host;
        // Redraws even on error so rows are rebound from the unchanged tag; the tip is skipped
        // once the activity is no longer alive.
        adapter.notifyDataSetChanged();
        if (activity.isAlive()) {
            TipBar.showTip(activity, message);
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
