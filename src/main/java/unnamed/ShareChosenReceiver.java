package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast sent when a target is chosen in the system share chooser.
 */
public final class ShareChosenReceiver extends BroadcastReceiver {
    @Override public final void onReceive(Context c, Intent i) {
        if (i == null || !"com.galvoto.quanzi.action.SHARE_CHOSEN".equals(i.getAction())) return;
        // A missing extra reads as 0.
        int reqId2 = i.getIntExtra("req", 0);
        // 只有拿到了选中的目标组件，才执行待处理的分享
        if (ShareHelper.getChosenComponent(i) == null) return;
        // remove rather than get, so each pending share runs at most once. It stays pending if no
        // component was chosen.
        ShareRequest req = (ShareRequest) ShareHelper.pendingChoices.remove(Integer.valueOf(reqId2));
        if (req != null) ShareHelper.handlePendingShare(c, req);
    }
}
