package unnamed;

import android.app.Activity;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Two uses. With a PositionListener: the post targetId was deleted, and the listener drops it from
 * its list. With a screen reference and a text: the share link of user targetId arrived; it is
 * cached and the text is shared with it (without a link if the request failed).
 */
public final class ShareLinkCallback implements ResponseCallback {
    public final long targetId;
    public final PositionListener positionListener;
    public final Activity activity;
    public final WeakReference reference;
    public final String text;

    public ShareLinkCallback(long postId, PositionListener positionListener, Activity activity) {
        this.targetId = postId;
        this.positionListener = positionListener;
        this.activity = activity;
        this.reference = null;
        this.text = null;
    }

    public ShareLinkCallback(long userId, WeakReference reference, String text) {
        this.targetId = userId;
        this.positionListener = null;
        this.activity = null;
        this.reference = reference;
        this.text = text;
    }

    @Override
    public void onSuccess(Object result) {
        if (reference == null) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            TipBar.showTip(activity, "已删除");
            if (positionListener != null) {
                positionListener.onPositionChanged(targetId);
            }
            return;
        }
        String url = result instanceof JSONObject ? ShareHelper.extractShareUrl((JSONObject) result)
                : result instanceof String ? (String) result : "";
        if (!url.isEmpty()) {
            synchronized (ShareHelper.linkCache) {
                ShareHelper.linkCache.put(targetId, url);
            }
        }
        ShareHelper.sendText(reference, text, url);
    }

    @Override
    public void onError(String message) {
        if (reference == null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                TipBar.showTip(activity, message);
            }
            return;
        }
        ShareHelper.sendText(reference, text, "");
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
