package unnamed;

import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.Confession;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;

import java.util.List;

/**
 * Answers the requests of the confession detail screen: 0 the confession itself, 2 the first
 * comment load and 3 a later comment refresh.
 */
public final class DetailRequestCallback implements ResponseCallback {
    public final ConfessionDetailActivity activity;
    public final byte kind;

    public DetailRequestCallback(ConfessionDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        ConfessionDetailActivity act = this.activity;
        if (!act.isAlive()) return;
        switch (kind) {
            case 0: {
                Confession confession = (Confession) result;
                // An id of zero or below means nothing usable came back.
                if (confession == null || confession.id <= 0) {
                    TipBar.showTip(act, "这条表白不存在或已被删除");
                    act.finish();
                    return;
                }
                act.confession = confession;
                act.bindConfession();
                return;
            }
            default: {
                List<Comment> comments = (List<Comment>) result;
                act.showComments(comments);
                if (kind == 3) act.lastRefreshTime = System.currentTimeMillis();
                return;
            }
        }
    }

    @Override
    public void onError(String message) {
        ConfessionDetailActivity act = this.activity;
        if (!act.isAlive()) return;
        switch (kind) {
            case 0:
                TipBar.showTip(act, message);
                // Without the confession there is nothing to show, so the screen closes.
                if (act.confession == null) act.finish();
                return;
            case 2:
                TipBar.showTip(act, message);
                return;
            default:
                // A failed background refresh keeps the comments already shown.
                return;
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
