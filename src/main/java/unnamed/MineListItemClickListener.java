/*
 * Handles taps on entries of the user's own list screen, with the action byte choosing between
 * deleting a history entry and opening the entry's detail screen. Both paths reach the
 * MineListActivity through the adapter's owner and read the entry's values from requestConfig.
 * Action 0 sends a DELETE to the user's history and leaves the outcome to MineListCallback. Other
 * actions pick an id by the activity's mode and map the entry's type string to a detail activity,
 * which they start; when the entry cannot be opened, they show a notice instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;
import com.galvoto.quanzi.ui.MemoryDetailActivity;
import com.galvoto.quanzi.ui.MineListActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.RadarDetailActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.SupplyDetailActivity;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;

public final class MineListItemClickListener implements View.OnClickListener {
    /**
     * Carries the tapped entry's data: its method string is the content type, timeout and
     * retryDelay serve as ids, and followRedirects must be true for the entry to open.
     */
    public final RequestConfig requestConfig;
    public final MineListAdapter mineListAdapter;
    public final byte action;

    public MineListItemClickListener(MineListAdapter mineListAdapter, RequestConfig requestConfig, byte b) {
        this.action = b;
        this.mineListAdapter = mineListAdapter;
        this.requestConfig = requestConfig;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        byte b = this.action;
        int i = 0;
        RequestConfig requestConfig = this.requestConfig;
        MineListAdapter mineListAdapter = this.mineListAdapter;
        switch (b) {
            case 0:
                // The adapter's owner is cast to MineListActivity; any other owner throws
                // ClassCastException here.
                MineListActivity mineListActivity = (MineListActivity) mineListAdapter.owner;
                String[][] i2 = MineListActivity.TAB_OPTIONS;
                ApiClient apiClient = ApiClientFactory.getClient(mineListActivity);
                // The entry's timeout value becomes the history id in the path, so 17 gives
                // "users/me/history/17".
                String path = "users/me/history/" + requestConfig.timeout;
                ResponseParser parser = new ResponseParser((byte) 14);
                MineListCallback callback = new MineListCallback(mineListActivity, requestConfig, (byte) 0);
                ((HttpApiClient) apiClient).request("DELETE", path, null, parser, callback);
                return;
            default:
                MineListActivity mineListActivity2 = (MineListActivity) mineListAdapter.owner;
                String[][] i3 = MineListActivity.TAB_OPTIONS;
                // History and confessions modes open by timeout; every other mode opens by
                // retryDelay.
                long j = (!"history".equals(mineListActivity2.mode) && !"confessions".equals(mineListActivity2.mode)) ? requestConfig.retryDelay : requestConfig.timeout;
                // An id of zero or less, or followRedirects set to false, skips navigation and
                // shows the notice at the end instead.
                if (j > 0 && requestConfig.followRedirects) {
                    String str = requestConfig.method;
                    // The type string must not be null, since getClass() throws
                    // NullPointerException on null.
                    str.getClass();
                    // Maps the type string to an index from 1 to 11; any other string keeps 0 and
                    // later opens the generic post detail.
                    switch (str) {
                        case "carpool":
                            i = 1;
                            break;
                        case "supply":
                            i = 2;
                            break;
                        case "treehole":
                            i = 3;
                            break;
                        case "product":
                            i = 4;
                            break;
                        case "radar":
                            i = 5;
                            break;
                        case "map":
                            i = 6;
                            break;
                        case "memory":
                            i = 7;
                            break;
                        case "rb":
                            i = 8;
                            break;
                        case "confession":
                            i = 9;
                            break;
                        case "help":
                            i = 10;
                            break;
                        case "job":
                            i = 11;
                            break;
                    }
                    // Each detail activity gets the chosen id under its own extra key; for
                    // example, type "radar" with id 8 starts RadarDetailActivity with radar_id 8.
                    switch (i) {
                        case 1:
                            intent = new Intent(mineListActivity2, CarpoolDetailActivity.class);
                            intent.putExtra("carpool_id", j);
                            break;
                        case 2:
                            intent = new Intent(mineListActivity2, SupplyDetailActivity.class);
                            intent.putExtra("supply_id", j);
                            break;
                        case 3:
                            intent = new Intent(mineListActivity2, TreeholeDetailActivity.class);
                            intent.putExtra("treehole_id", j);
                            break;
                        case 4:
                            intent = new Intent(mineListActivity2, ProductDetailActivity.class);
                            intent.putExtra("product_id", j);
                            break;
                        case 5:
                            intent = new Intent(mineListActivity2, RadarDetailActivity.class);
                            intent.putExtra("radar_id", j);
                            break;
                        case 6:
                            intent = new Intent(mineListActivity2, MapAlertDetailActivity.class);
                            intent.putExtra("alert_id", j);
                            break;
                        case 7:
                            intent = new Intent(mineListActivity2, MemoryDetailActivity.class);
                            intent.putExtra("memory_id", j);
                            break;
                        case 8:
                            intent = new Intent(mineListActivity2, RbDetailActivity.class);
                            intent.putExtra("rb_id", j);
                            break;
                        case 9:
                            intent = new Intent(mineListActivity2, ConfessionDetailActivity.class);
                            intent.putExtra("confession_id", j);
                            break;
                        case 10:
                            intent = new Intent(mineListActivity2, FavorDetailActivity.class);
                            intent.putExtra("favor_id", j);
                            break;
                        case 11:
                            // The "job" type never navigates; it shows a notice and returns before
                            // startActivity.
                            TipBar.show(mineListActivity2, "招聘功能已下线");
                            return;
                        default:
                            intent = new Intent(mineListActivity2, PostDetailActivity.class);
                            intent.putExtra("post_id", j);
                            break;
                    }
                    mineListActivity2.startActivity(intent);
                    return;
                }
                // The notice text depends on the mode: confessions mode has its own message, and
                // every other mode shares one.
                TipBar.show(mineListActivity2, "confessions".equals(mineListActivity2.mode) ? "这条表白打不开" : "原内容已删除");
                return;
        }
    }
}
