package unnamed;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;

/**
 * Pending-review result of one managed board during a badge sync: the count is stored for the
 * board and the sync moves on to the next board. A failed board keeps its previous count.
 */
public final class PendingCountCallback implements ResponseCallback {
    public final long boardId;
    public final Context context;
    public final List boards;
    public final int index;
    public final Runnable after;

    public PendingCountCallback(long boardId, Context context, List boards, int index, Runnable after) {
        this.boardId = boardId;
        this.context = context;
        this.boards = boards;
        this.index = index;
        this.after = after;
    }

    @Override
    public void onSuccess(Object result) {
        int count = result instanceof JSONArray ? ((JSONArray) result).length() : 0;
        ModerationBadgeCache.pendingCounts.put(boardId, count);
        ModerationBadgeCache.fetchPending(context, boards, index + 1, after);
    }

    @Override
    public void onError(String message) {
        ModerationBadgeCache.fetchPending(context, boards, index + 1, after);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
