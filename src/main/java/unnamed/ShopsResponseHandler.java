/*
 * Handles the create screen's request results by kind. Kind 0 builds the shop pick list and passes
 * the ids and names to ActionDispatcher; other kinds treat success as a finished publish. Every
 * callback first checks isAlive, so an answer that arrives after the screen closed is dropped.
 * onFailure goes through onError.
 */
package unnamed;

import com.galvoto.quanzi.ui.CreateRbActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the create red/black post screen: kind 0 the user's shops, offered as a pick list whose
 * first entry links no shop; kind 1 the published post.
 */
public final class ShopsResponseHandler implements ResponseCallback {
    public final CreateRbActivity activity;
    public final byte kind;

    public ShopsResponseHandler(CreateRbActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        CreateRbActivity act = this.activity;
        if (!act.isAlive()) return;
        switch (kind) {
            case 0: {
                JSONArray shops = (JSONArray) result;
                // A null or empty list shows a tip and opens no sheet.
                if (shops == null || shops.length() == 0) {
                    TipBar.showTip(act, "你还没有店铺，可以直接填商家名称");
                    return;
                }
                // Ids and names share indices; index 0 removes the link.
                ArrayList ids = new ArrayList();
                ArrayList names = new ArrayList();
                ids.add(Long.valueOf(0L));
                names.add("不关联店铺");
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject shop = shops.optJSONObject(i);
                    // A non-object entry is skipped in both lists, so the two lists keep matching
                    // indices.
                    if (shop == null) continue;
                    // optLong gives 0 when a shop has no id.
                    ids.add(Long.valueOf(shop.optLong("id", 0L)));
                    names.add(JsonUtils.getString("name", shop));
                }
                AppUpdateHelper.showOptionSheet(act, "关联我的店铺", names, new ActionDispatcher(this, ids, names, (byte) 2));
                return;
            }
            default:
                // The submit state is reset before the screen finishes.
                act.setSubmitState("发布", false);
                TipBar.showTip(act, "已发布，感谢分享");
                act.finish();
                return;
        }
    }

    @Override
    public void onError(String message) {
        CreateRbActivity act = this.activity;
        if (!act.isAlive()) return;
        // A failed shop lookup (kind 0) leaves the submit state alone; other kinds reset it before
        // the tip.
        if (kind != 0) act.setSubmitState("发布", false);
        TipBar.showTip(act, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
