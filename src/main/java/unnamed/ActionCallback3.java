/*
 * Handles a request result in one of three modes picked by kind. Mode 0 checks a Certification
 * before an action, mode 1 refreshes user state, and any other value syncs ModerationBadgeCache
 * from a returned list. Errors and failures share one path. onDone ends every branch except two: a
 * blocked certification check, and a non-empty list, which goes to
 * ModerationBadgeCache.fetchPending along with onDone.
 */
package unnamed;

import android.content.Context;

import com.galvoto.quanzi.model.Certification;

import java.util.List;

/**
 * 开通店铺/操作后刷新用户状态的回调，支持 onSuccess/onError/onFailure。
 */
public final class ActionCallback3 implements ResponseCallback {

    public final Context context;
    public final Runnable onDone;
    public final byte kind;

    /**
     * Defaults to kind 1, the refresh-state mode.
     */
    public ActionCallback3(Context context, Runnable onDone) {
        kind = 1;
        this.context = context;
        this.onDone = onDone;
    }

    public ActionCallback3(Runnable runnable, Context context, byte b) {
        kind = b;
        this.onDone = runnable;
        this.context = context;
    }

    /**
     * Errors still run onDone in every mode. Mode 1 first refreshes state, and modes other than 0
     * and 1 first clear ModerationBadgeCache.syncing.
     */
    @Override
    public void onError(String msg) {
        switch (kind) {
        case 0:
            onDone.run();
            return;
        case 1:
            ResourceUtils.refreshState(context);
            onDone.run();
            return;
        default:
            ModerationBadgeCache.syncing = false;
            onDone.run();
            return;
        }
    }

    @Override
    public void onFailure(String msg, ApiException e) {
        onError(msg);
    }

    @Override
    public void onSuccess(Object data) {
        switch (kind) {
        case 0: {
            Certification cert = (Certification) data;
            // A null result is treated as a default Certification, so the checks below run instead
            // of throwing NullPointerException.
            if (cert == null) {
                cert = new Certification();
            }
            if (cert.canOpenShop()) {
                onDone.run();
            } else {
                String reason = cert.blockReason(true);
                // When blocked, onDone is not run. An approved user only gets an acknowledgement,
                // while others get a button whose tap goes to a TaskDispatcher of kind 7.
                if (cert.isApproved()) {
                    AppUpdateHelper.showConfirmSheet(
                            context, "开店需要先完成认证", reason, "知道了", false, null);
                } else {
                    AppUpdateHelper.showConfirmSheet(
                            context, "开店需要先完成认证", reason, "去认证", false,
                            new TaskDispatcher(context, (byte) 7));
                }
            }
            break;
        }
        case 1: {
            Boolean ok = (Boolean) data;
            ResourceUtils.refreshState(context);
            onDone.run();
            break;
        }
        default: {
            List list = (List) data;
            if (list != null && !list.isEmpty()) {
                ModerationBadgeCache.fetchPending(context, list, 0, onDone);
            } else {
                ModerationBadgeCache.pendingCounts.clear();
                ModerationBadgeCache.lastSyncTime = 0L;
                ModerationBadgeCache.syncing = false;
                ModerationBadgeCache.syncing = false;
                onDone.run();
            }
            break;
        }
        }
    }
}
