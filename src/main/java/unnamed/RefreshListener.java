/*
 * Serves the liked-items list screen. A pull-to-refresh resets the activity's page counter and
 * asks for the first page of liked items; ResponseParser kind 21 turns the body into data, and
 * MultiTargetCallback kind 14 hands the result back to the activity. A tap maps the item's
 * targetType to a detail screen and passes the target id under that screen's extra key.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.model.LikedItem;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;

/**
 * Callbacks of the "liked" list: pull-to-refresh loads the first page again, and a tap opens the
 * liked content.
 */
public final class RefreshListener implements ItemCallback, SwipeRefreshLayout.OnRefreshListener {
    public final LikesActivity activity;

    public RefreshListener(LikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        LikesActivity activity = this.activity;
        // Set before the request so the counter agrees with the page=1 in the query below.
        activity.page = 1;
        ((HttpClient) ApiClientFactory.getClient(activity)).request("GET", "likes/mine?limit=50&page=1", null,
                new ResponseParser((byte) 21), new MultiTargetCallback(activity, (byte) 14));
    }

    @Override
    public void onItemClick(Object value) {
        LikedItem item = (LikedItem) value;
        Context context = activity;
        Intent intent;
        // A switch on a String calls equals on it, so a null targetType throws
        // NullPointerException instead of reaching default.
        switch (item.targetType) {
            case "product":
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product_id", item.targetId);
                break;
            case "confession":
                intent = new Intent(context, ConfessionDetailActivity.class);
                intent.putExtra("confession_id", item.targetId);
                break;
            case "post":
                intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("post_id", item.targetId);
                break;
            // Job items and unknown types only show a tip and start no activity.
            case "job":
                TipBar.showTip(context, "招聘功能已下线");
                return;
            default:
                TipBar.showTip(context, "暂不支持打开该类型");
                return;
        }
        // Only the three cases that built an intent get here.
        context.startActivity(intent);
    }
}
