/*
 * Receives the result of one load on the "my favors" screen and rebuilds the chosen list from it.
 * The list byte decides both the target views and the result's type: a List of Favor for list 0, a
 * JSONArray of reply objects for any other value. Each card comes from the activity's
 * createFavorCard. Errors and failures share one path that stops the refresh spinner and shows the
 * message as a tip.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.model.Favor;
import com.galvoto.quanzi.ui.FavorMineActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills one list of the "my favors" screen: list 0 the favors the user posted, list 1 the favors
 * the user replied to, each with the user's own message.
 */
public final class FavorMineCallbacks implements ResponseCallback {
    public final FavorMineActivity activity;
    public final byte list;

    public FavorMineCallbacks(FavorMineActivity activity, byte list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSuccess(Object result) {
        FavorMineActivity act = this.activity;
        // The response can arrive after the screen has closed, so its views are left alone then.
        if (act.isFinishing() || act.isDestroyed()) return;
        act.refreshLayout.setRefreshing(false);
        LinearLayout target = list == 0 ? act.mineList : act.helpList;
        TextView emptyView = list == 0 ? act.mineEmpty : act.helpEmpty;
        // Old cards are removed first, so a reload replaces the list instead of appending to it; a
        // null result leaves it empty.
        target.removeAllViews();
        if (list == 0) {
            List favors = (List) result;
            if (favors != null) {
                for (Object o : favors) target.addView(act.createFavorCard((Favor) o, null));
            }
        } else {
            JSONArray replies = (JSONArray) result;
            if (replies != null) {
                for (int i = 0; i < replies.length(); i++) {
                    JSONObject reply = replies.optJSONObject(i);
                    if (reply == null) continue;
                    JSONObject post = reply.optJSONObject("post");
                    // A reply whose favor is gone has nothing to open, so it is left out.
                    if (post == null) continue;
                    // A reply card also carries the reply's "content" text, while posted favors
                    // pass null.
                    target.addView(act.createFavorCard(Favor.from(post), JsonUtils.getString("content", reply)));
                }
            }
        }
        // For example, three replies where one lacks "post" give two cards and hide the empty
        // text; none usable shows it.
        emptyView.setVisibility(target.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String message) {
        FavorMineActivity act = this.activity;
        if (act.isFinishing() || act.isDestroyed()) return;
        act.refreshLayout.setRefreshing(false);
        TipBar.showTip(act, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // The error details are dropped, and a failure is handled exactly like an error.
        onError(message);
    }
}
