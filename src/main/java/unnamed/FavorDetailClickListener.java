package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Favor;
import com.galvoto.quanzi.ui.FavorDetailActivity;

import java.util.ArrayList;

/**
 * Clicks on the favor detail screen: 0 back, 1 more actions (status and delete for the author,
 * report for everyone else), 2 sends the reply.
 */
public final class FavorDetailClickListener implements View.OnClickListener {
    public final FavorDetailActivity activity;
    public final byte action;

    public FavorDetailClickListener(FavorDetailActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        FavorDetailActivity act = this.activity;
        switch (action) {
            case 0:
                act.finish();
                return;
            case 1: {
                Favor favor = act.favor;
                // Nothing is offered until the favor has loaded.
                if (favor == null) return;
                boolean mine = favor.userId > 0 && favor.userId == SessionManager.getInstance(act).getUserId();
                if (!mine) {
                    DateFormatter.showReport(act, "favor", act.favorId, "举报这条求助", null);
                    return;
                }
                ArrayList items = new ArrayList();
                // Index 0 flips the solved state, index 1 deletes.
                items.add(favor.done() ? "重新开放求助" : "标记为已解决");
                items.add("删除这条求助");
                AppUpdateHelper.showOptionSheet(act, "操作", items, new ThemeOrConfirmHandler(act, favor.done(), (byte) 1));
                return;
            }
            default:
                act.submitReply();
                return;
        }
    }
}
