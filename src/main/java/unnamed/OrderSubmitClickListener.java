/*
 * Click handler for the shop order confirmation screen. kind 0 closes the activity. Any other kind
 * validates the receiver fields, marks the activity as submitting and POSTs a one-item order. The
 * response is passed to an ActivityHolder that carries the entered name, phone and address.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.ShopOrderConfirmActivity;

import org.json.JSONObject;

public final class OrderSubmitClickListener implements View.OnClickListener {
    public final byte kind;
    public final ShopOrderConfirmActivity activity;

    public OrderSubmitClickListener(ShopOrderConfirmActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.finish();
                return;
            }
            default: {
                ShopOrderConfirmActivity activity = this.activity;
                // Returns early while a submission is in progress, so repeated taps cannot send
                // duplicate orders.
                if (activity.submitting) return;
                String name = ViewUtils.getTrimmedText(activity.nameInput);
                String phone = ViewUtils.getTrimmedText(activity.phoneInput);
                String address = ViewUtils.getTrimmedText(activity.addressInput);
                String remark = ViewUtils.getTrimmedText(activity.remarkInput);
                // Lengths are measured after trimming. Example: " A " trims to "A", length 1, so
                // the name tip is shown and the name field gets focus.
                if (name.length() < 2 || name.length() > 50) {
                    TipBar.showTip(activity, "收货人需为 2-50 字");
                    activity.nameInput.requestFocus();
                    return;
                }
                // Only the length of the phone number is checked, 5 to 32 characters. Its content
                // is not checked.
                if (phone.length() < 5 || phone.length() > 32) {
                    TipBar.showTip(activity, "手机号格式不对");
                    activity.phoneInput.requestFocus();
                    return;
                }
                // Each failed check returns right away, so only the first invalid field is
                // reported and focused.
                if (address.length() < 5 || address.length() > 500) {
                    TipBar.showTip(activity, "收货地址需为 5-500 字");
                    activity.addressInput.requestFocus();
                    return;
                }
                // The submitting flag is set before the request is built so that the guard above
                // blocks further clicks until the flag is cleared.
                activity.setSubmitting(true);
                JSONObject body = new JSONObject();
                try {
                    body.put("product_id", activity.productId);
                    // Quantity is fixed at 1. The order always covers one unit of the screen's
                    // productId.
                    body.put("quantity", 1);
                    body.put("receiver_name", name);
                    body.put("receiver_phone", phone);
                    body.put("receiver_address", address);
                    // The remark key is added only when the trimmed remark is not empty.
                    if (!remark.isEmpty()) body.put("remark", remark);
                    String placeholder = null;
                    body.put("client_order_id", placeholder);
                } catch (Exception ignored) {
                }
                // The request path is the "shops/" prefix, then the activity's shopId, then
                // "/orders".
                String path = ViewUtils.appendLongAndString(new StringBuilder("shops/"),
                        activity.shopId, "/orders");
                HttpClient client = (HttpClient) ApiClientFactory.create(activity);
                // The ActivityHolder gets the validated name, phone and address along with the
                // activity, so the response handler can use them without reading the fields again.
                client.request("POST", path, body, new ResponseParser4((byte) 28),
                        new ActivityHolder(activity, name, phone, address, (byte) 12));
            }
        }
    }
}
