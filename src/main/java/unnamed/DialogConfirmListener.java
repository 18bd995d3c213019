/*
 * Confirm handler for three edit dialogs, chosen by kind: editing a map alert, editing an rb post,
 * and marking a shop order shipped. Each branch casts the activity and the payload to the types it
 * needs and reads the two text fields. It then builds a JSON body and sends it through
 * ApiClientFactory's HttpClient with its own parser and callback. The first two branches check
 * lengths and show a TipBar tip instead of sending. They also set a flag on the activity, and
 * while it is set, repeat taps send nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

import org.json.JSONObject;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the map alert branch, 1 the rb post branch, and any other value the shop order
     * branch; the payload's type must match the branch.
     */
    public final byte kind;
    public final BaseActivity activity;
    public final EditText nameField;
    public final EditText textField;
    public final Object payload;

    public DialogConfirmListener(BaseActivity baseActivity, EditText nameField, EditText textField, Object payload, byte kind) {
        this.kind = kind;
        this.activity = baseActivity;
        this.nameField = nameField;
        this.textField = textField;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                MapAlertDetailActivity mapAlertDetailActivity = (MapAlertDetailActivity) this.activity;
                // For kind 0 the payload is the fee field.
                EditText feeField = (EditText) this.payload;
                String placeName = ViewUtils.getTrimmedText(this.nameField);
                String description = ViewUtils.getTrimmedText(this.textField);
                String fee = ViewUtils.getTrimmedText(feeField);
                // Lengths count UTF-16 units of the text from getTrimmedText, so a place name of 1
                // or 121 characters shows the tip and sends nothing; the description check follows
                // only after the name passes.
                if (placeName.length() < 2 || placeName.length() > 120) {
                    TipBar.showTip(mapAlertDetailActivity, "地点需为 2-120 字");
                    return;
                } else if (description.length() >= 5 && description.length() <= 1000) {
                    boolean isParking = "parking".equals(mapAlertDetailActivity.alert.type);
                    // Only alerts of type "parking" require a fee and send one; other types ignore
                    // the fee field.
                    if (isParking && fee.isEmpty()) {
                        TipBar.showTip(mapAlertDetailActivity, "停车攻略要写收费，免费也请填「免费」");
                        return;
                    } else if (mapAlertDetailActivity.isLoading) {
                        return;
                    } else {
                        // The flag is set before the body is built, and the activity's alertId
                        // forms the path map/alerts/{alertId} for the PUT.
                        mapAlertDetailActivity.isLoading = true;
                        JSONObject alertBody = new JSONObject();
                        // If a put throws, the exception is ignored and the request still goes out
                        // with the keys already added.
                        try {
                            alertBody.put("place_name", placeName);
                            alertBody.put("content", description);
                            if (isParking) {
                                alertBody.put("fee", fee);
                            }
                        } catch (Exception ignored) {
                        }
                        ((HttpClient) ApiClientFactory.client(mapAlertDetailActivity)).request("PUT", "map/alerts/" + mapAlertDetailActivity.alertId, alertBody, new RequestDescriptor((byte) 15), new DetailActivityErrorHandler(mapAlertDetailActivity, (byte) 1));
                        return;
                    }
                } else {
                    TipBar.showTip(mapAlertDetailActivity, "描述需为 5-1000 字");
                    return;
                }
            case 1:
                RbDetailActivity rbDetailActivity = (RbDetailActivity) this.activity;
                // For kind 1 the payload is a String array, and its first element is sent as the
                // post type.
                String[] types = (String[]) this.payload;
                String merchantName = ViewUtils.getTrimmedText(this.nameField);
                String postContent = ViewUtils.getTrimmedText(this.textField);
                // Merchant names must be 2 to 80 characters and content 5 to 2000, checked in that
                // order so only the first failing rule is shown.
                if (merchantName.length() < 2 || merchantName.length() > 80) {
                    TipBar.showTip(rbDetailActivity, "商家名称需为 2-80 字");
                    return;
                } else if (postContent.length() >= 5 && postContent.length() <= 2000) {
                    String postType = types[0];
                    // isVoting acts as the same kind of guard as isLoading above, and the PUT goes
                    // to rb/posts/{rbId}.
                    if (rbDetailActivity.isVoting) {
                        return;
                    }
                    rbDetailActivity.isVoting = true;
                    JSONObject postBody = new JSONObject();
                    try {
                        postBody.put("type", postType);
                        postBody.put("merchant_name", merchantName);
                        postBody.put("content", postContent);
                    } catch (Exception ignored) {
                    }
                    ((HttpClient) ApiClientFactory.client(rbDetailActivity)).request("PUT", "rb/posts/" + rbDetailActivity.rbId, postBody, new ModelParserDispatch((byte) 20), new RbDetailCallback(rbDetailActivity, (byte) 2));
                    return;
                } else {
                    TipBar.showTip(rbDetailActivity, "内容需为 5-2000 字");
                    return;
                }
            default:
                ShopOrderListActivity shopOrderListActivity = (ShopOrderListActivity) this.activity;
                // In the default branch the payload is the ShopOrder to ship, and the request is a
                // POST to shops/{shopId}/orders/{order id}/ship.
                ShopOrder shopOrder = (ShopOrder) this.payload;
                JSONObject shipBody = new JSONObject();
                try {
                    String company = this.nameField.getText().toString().trim();
                    String trackingNo = this.textField.getText().toString().trim();
                    // There are no length checks here: blank company or tracking fields are left
                    // out, so if both are blank an empty object is sent.
                    if (!company.isEmpty()) {
                        shipBody.put("express_company", company);
                    }
                    if (!trackingNo.isEmpty()) {
                        shipBody.put("tracking_no", trackingNo);
                    }
                } catch (Exception ignored) {
                }
                ((HttpClient) ApiClientFactory.client(shopOrderListActivity)).request("POST", ViewUtils.appendLongAndString(new StringBuilder("shops/").append(shopOrderListActivity.shopId).append("/orders/"), shopOrder.id, "/ship"), shipBody, new ModelConverter((byte) 5), new ShopOrderActionCallback(shopOrderListActivity, shopOrder, (byte) 1));
                return;
        }
    }
}
