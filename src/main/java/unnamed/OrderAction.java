/*
 * Turns an order row button into its flow. run picks the flow by kind: three kinds open a confirm
 * sheet whose confirm button runs ShopOrderActionRunnable with its own code, and shipping and
 * reviewing build a dialog in code. The adapter's host must be a ShopOrderListActivity, because
 * run casts it. The ship dialog posts to the API itself and hands the reply to
 * ShopOrderActionCallback, while the review dialog leaves submitting to DialogActionListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvoto.quanzi.model.ShopOrder;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

import org.json.JSONObject;

/**
 * Action buttons of an order row: kind 0 accept, 1 ship, 2 cancel, 3 confirm receipt, 4 review.
 * Accept, cancel and confirm ask first and then run ShopOrderActionRunnable; shipping asks for
 * the courier and tracking number; reviewing asks for a rating, text and the anonymous flag.
 */
public final class OrderAction implements Runnable {
    public final OrderListAdapter adapter;
    public final ShopOrder order;
    public final byte kind;

    public OrderAction(OrderListAdapter adapter, ShopOrder order, byte kind) {
        this.adapter = adapter;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public void run() {
        ShopOrderListActivity activity = (ShopOrderListActivity) adapter.host;
        switch (kind) {
            case 0:
                // Runnable codes differ from button kinds: accept runs code 1, cancel runs code 0
                // and confirm runs code 2.
                AppUpdateHelper.showConfirmSheet(activity, "接单", "接单后请尽快发货。", "接单", false,
                        new ShopOrderActionRunnable(activity, order, (byte) 1));
                return;
            case 1:
                showShipDialog(activity);
                return;
            case 2:
                // Cancel is the only sheet that passes true as the fifth argument.
                AppUpdateHelper.showConfirmSheet(activity, "取消订单", "订单取消后不能恢复。", "取消订单", true,
                        new ShopOrderActionRunnable(activity, order, (byte) 0));
                return;
            case 3:
                AppUpdateHelper.showConfirmSheet(activity, "确认收货", "确认已收到商品？确认后订单完成。", "确认收货", false,
                        new ShopOrderActionRunnable(activity, order, (byte) 2));
                return;
            // Kind 4 comes here, and so does any other unknown kind.
            default:
                showReviewDialog(activity);
                return;
        }
    }

    public void showShipDialog(ShopOrderListActivity activity) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = activity.dpToPx(16);
        // The box gets 16dp at the sides, half that on top and none at the bottom.
        box.setPadding(pad, pad / 2, pad, 0);
        EditText company = new EditText(activity);
        company.setHint("快递公司");
        company.setSingleLine(true);
        EditText tracking = new EditText(activity);
        tracking.setHint("快递单号");
        tracking.setSingleLine(true);
        box.addView(company);
        box.addView(tracking);
        new AlertDialog.Builder(activity).setTitle("发货").setView(box).setNegativeButton("取消", null)
                .setPositiveButton("发货", (dialog, which) -> {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("express_company", ViewUtils.getTrimmedText(company));
                        body.put("tracking_no", ViewUtils.getTrimmedText(tracking));
                    } catch (Exception ignored) {
                    }
                    // The path is built from the activity's shop id, the order id and the /ship
                    // suffix, and the reply goes to ShopOrderActionCallback with code 1.
                    String path = ViewUtils.appendLongAndString(
                            new StringBuilder("shops/").append(activity.shopId).append("/orders/"), order.id, "/ship");
                    ((HttpClient) ApiClientFactory.get(activity)).request("POST", path, body,
                            new ModelConverter((byte) 3), new ShopOrderActionCallback(activity, order, (byte) 1));
                }).show();
    }

    public void showReviewDialog(ShopOrderListActivity activity) {
        String[] stars = {"★★★★★ 非常满意", "★★★★ 满意", "★★★ 一般", "★★ 不满意", "★ 很不满意"};
        // A one-element array lets the click lambda change the rating while the array stays
        // effectively final; DialogActionListener reads it when submit is pressed.
        int[] rating = {5};
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = activity.dpToPx(16);
        box.setPadding(pad, pad / 2, pad, 0);
        EditText content = new EditText(activity);
        content.setHint("说说这次购物的感受（选填）");
        CheckBox anonymous = new CheckBox(activity);
        anonymous.setText("匿名评价");
        box.addView(content);
        box.addView(anonymous);
        new AlertDialog.Builder(activity).setTitle("评价")
                .setSingleChoiceItems(stars, 0, (dialog, which) -> rating[0] = 5 - which)
                .setView(box).setNegativeButton("取消", null)
                .setPositiveButton("提交", new DialogActionListener(activity, content, rating, anonymous, order)).show();
    }
}
