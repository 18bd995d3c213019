package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.RadarPost;
import com.galvoto.quanzi.ui.RadarMerchantActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * ResponseCallback for loading a merchant and its posts in RadarMerchantActivity.
 *
 * On success the merchant and posts are parsed and shown; with no merchant name and
 * no posts an empty state is shown instead, otherwise the title shows the merchant name.
 * On error or failure an empty state with a retry action is shown.
 */
public final class RadarMerchantCallback implements ResponseCallback {

    public final RadarMerchantActivity activity;

    public RadarMerchantCallback(RadarMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject body = (JSONObject) data;
        RadarMerchantActivity a = activity;
        // The response is ignored once the activity is finishing or destroyed, so no view of a
        // closed screen is updated.
        if (a.isFinishing()) return;
        if (a.isDestroyed()) return;
        // The refresh spinner is stopped on every outcome that reaches the views.
        a.refreshLayout.setRefreshing(false);
        a.merchant = RadarPost.Merchant.from(body.optJSONObject("merchant"));
        java.util.ArrayList<RadarPost> posts = a.items;
        // posts is a.items itself, so the list is refilled in place rather than replaced.
        posts.clear();
        posts.addAll(RadarPost.list(body.optJSONArray("posts")));
        a.merchantAdapter.refresh();
        // The empty state appears only when the name is empty and there are no posts. A nameless
        // merchant with posts shows the list and keeps the old title.
        if (a.merchant.merchantName.isEmpty() && posts.isEmpty()) {
            a.recyclerView.setVisibility(View.GONE);
            a.showEmpty("这家还没有评价", "可能已被删除，返回看看别家。", null, null);
        } else {
            ViewUtils2.hide(a.emptyBox);
            a.recyclerView.setVisibility(View.VISIBLE);
            if (!a.merchant.merchantName.isEmpty()) {
                ((TextView) a.findViewById(R.id.title))
                        .setText(a.merchant.merchantName);
            }
        }
    }

    @Override
    public void onError(String msg) {
        RadarMerchantActivity a = activity;
        if (a.isFinishing()) return;
        if (a.isDestroyed()) return;
        a.refreshLayout.setRefreshing(false);
        a.recyclerView.setVisibility(View.GONE);
        // Unlike the empty result on success, an error state offers a retry action.
        a.showEmpty("加载失败", msg, "重试", new SwitchRunnable(a, (byte) 0));
    }

    @Override
    public void onFailure(String msg, ApiException e) {
        onError(msg);
    }
}
