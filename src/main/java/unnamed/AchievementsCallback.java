/*
 * Receives the result of one achievements request and applies it to the activity only if it is
 * still the latest request (requestId equals requestSeq) and the activity is alive, so late
 * replies to older requests are dropped. Both error paths stop the refresh spinner and show the
 * message. Success fills the adapter and shows the empty view only when the list is empty.
 */
package unnamed;

import com.galvoto.quanzi.ui.AchievementsActivity;

import java.util.ArrayList;
import java.util.List;

public final class AchievementsCallback implements ResponseCallback {

    public final AchievementsActivity activity;
    public final int requestId;

    public AchievementsCallback(AchievementsActivity achievementsActivity, int i) {
        this.activity = achievementsActivity;
        this.requestId = i;
    }

    @Override
    public final void onError(String str) {
        AchievementsActivity achievementsActivity = this.activity;
        if (this.requestId != achievementsActivity.requestSeq || !achievementsActivity.isAlive()) {
            return;
        }
        achievementsActivity.refreshLayout.setRefreshing(false);
        TipBar.showTip(achievementsActivity, str);
    }

    @Override
    public final void onFailure(String str, ApiException apiException) {
        onError(str);
    }

    @Override
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        AchievementsActivity achievementsActivity = this.activity;
        if (this.requestId != achievementsActivity.requestSeq || !achievementsActivity.isAlive()) {
            return;
        }
        achievementsActivity.refreshLayout.setRefreshing(false);
        achievementsActivity.adapter.setItems(list);
        // The empty text depends on unlockedOnly: one message covers no unlocked achievements yet,
        // the other no achievements configured at all.
        ViewUtils2.setText(achievementsActivity.emptyView, achievementsActivity.unlockedOnly ? "还没有解锁成就\n完成对应条件后自动解锁" : "暂时没有成就配置");
        ViewUtils2.setVisible(achievementsActivity.emptyView, ((ArrayList) achievementsActivity.adapter.items).isEmpty());
    }
}
