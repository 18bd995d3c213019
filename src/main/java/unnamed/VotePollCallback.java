/*
 * Handles two unrelated replies in one class, and kind decides which one. Kind 4 comes from the
 * memory constructor and updates a memory's status and its list row. Every other kind is read as a
 * poll vote on a post detail screen. The activity is held as Object and cast per branch, so the
 * kind must match the constructor that was used. Both branches return early for a finishing or
 * destroyed activity. onFailure is routed through onError.
 */
package unnamed;

import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.model.Poll;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Two answers, picked by kind. 4: a memory of the user's uploads was put online or taken
 * offline; its row is redrawn. 5: a poll vote on the post detail screen; the poll in the answer
 * replaces the shown one.
 */
public final class VotePollCallback implements ResponseCallback {
    public final byte kind;
    /**
     * A kind of 4 with a PostDetailActivity, or any other kind with a MemoryListActivity, makes
     * the cast throw ClassCastException.
     */
    public final Object activity;
    public final Memory memory;
    /**
     * In the memory form this is the requested state; in the poll form it holds the
     * multiple-choice flag.
     */
    public final boolean online;
    /**
     * Null in the memory form; nothing in this class reads it.
     */
    public final ArrayList<Long> optionIds;

    public VotePollCallback(MemoryListActivity activity, Memory memory, boolean online, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.memory = memory;
        this.online = online;
        this.optionIds = null;
    }

    public VotePollCallback(byte kind, PostDetailActivity activity, ArrayList<Long> optionIds, boolean multiple) {
        this.kind = kind;
        this.activity = activity;
        this.memory = null;
        this.online = multiple;
        this.optionIds = optionIds;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 4: {
                MemoryListActivity act = (MemoryListActivity) activity;
                if (act.isFinishing() || act.isDestroyed()) return;
                // A result that is not a JSONObject counts as an answer without a status.
                JSONObject json = result instanceof JSONObject ? (JSONObject) result : null;
                String status = json == null ? "" : json.optString("status", "");
                // Without a status in the answer, the requested state is assumed.
                memory.status = status.isEmpty() ? (online ? "normal" : "offline") : status;
                // indexOf goes by equals; a memory no longer in the list gives -1, and no row is
                // redrawn.
                int index = act.listAdapter.items.indexOf(memory);
                if (index >= 0) act.listAdapter.notifyItemChanged(index);
                TipBar.showTip(act, online ? "已恢复上架" : "已下架");
                return;
            }
            default: {
                PostDetailActivity act = (PostDetailActivity) activity;
                if (act.isFinishing() || act.isDestroyed()) return;
                JSONObject json = result instanceof JSONObject ? (JSONObject) result : null;
                // The poll is taken from a "poll" key when present, otherwise from the whole
                // object. A "poll" value that is not an object yields null, so nothing is rebound.
                JSONObject pollJson = json == null ? null : (json.has("poll") ? json.optJSONObject("poll") : json);
                if (act.post != null && pollJson != null) {
                    act.post.poll = Poll.from(pollJson);
                    act.bindPoll(act.post);
                }
                // The tip shows even when no poll could be read or the post is null.
                TipBar.showTip(act, "已投票");
                return;
            }
        }
    }

    @Override
    public void onError(String message) {
        switch (kind) {
            case 4: {
                MemoryListActivity act = (MemoryListActivity) activity;
                // Errors in the memory form only show the message; the memory's status is left
                // unchanged.
                if (act.isFinishing() || act.isDestroyed()) return;
                TipBar.showTip(act, message);
                return;
            }
            default: {
                PostDetailActivity act = (PostDetailActivity) activity;
                if (act.isFinishing() || act.isDestroyed()) return;
                // The poll is redrawn so its options can be chosen again.
                if (act.post != null) act.bindPoll(act.post);
                TipBar.showTip(act, message);
                return;
            }
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // Failures share onError, so a failed vote also redraws the poll.
        onError(message);
    }
}
