/*
 * Receives the results of four kinds of requests made from a ProductDetailActivity, chosen by the
 * mode byte given at construction: 0 loads the product, 1 changes its status, 2 deletes it, and
 * any other value asks whether the buyer can message the seller. Each branch writes results
 * straight into the activity's public fields and views. The contact branch always clears
 * contactRequesting and re-enables the message button before the liveness check, so the button is
 * restored even when the result is discarded.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;

import org.json.JSONObject;

public final class ProductActionCallback implements ResponseCallback {
    /**
     * Chooses the branch in every callback; onSuccess casts data to a different type per mode, so
     * it must match the request that was made.
     */
    public final byte mode;
    public final ProductDetailActivity activity;

    public ProductActionCallback(ProductDetailActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        switch (mode) {
            case 0: {
            Product product = (Product) data;
            if (!activity.isAlive()) {
                return;
            }
            // A null product or a non-positive id is treated as gone, showing an error state
            // instead of binding.
            if (product == null || product.id <= 0) {
                activity.showError("商品不见了", "这个商品可能已被删除或下架");
                return;
            }
            activity.product = product;
            activity.bindProduct();
            // Each view is null-checked before use; the bottom bar is shown only when isOwnProduct
            // is false, so owners never see it.
            if (activity.stateBox != null) {
                activity.stateBox.setVisibility(View.GONE);
            }
            if (activity.scrollView != null) {
                activity.scrollView.setVisibility(View.VISIBLE);
            }
            if (activity.bottomBar != null && activity.product != null && !activity.isOwnProduct()) {
                activity.bottomBar.setVisibility(View.VISIBLE);
            }
            if (activity.commentsController != null) {
                activity.commentsController.refresh();
            }
            return;
        }
            case 1: {
            String newStatus = (String) data;
            // If no product is cached, the new status is dropped without a tip. Otherwise the tip
            // wording follows the status: "sold", "on_sale", or anything else read as taken down,
            // and RESULT_OK is set for the launching screen.
            if (activity.product != null) {
                activity.product.status = newStatus;
                activity.bindProduct();
                String action;
                if ("sold".equals(newStatus)) {
                    action = "标记为已售出";
                } else if ("on_sale".equals(newStatus)) {
                    action = "重新上架";
                } else {
                    action = "下架";
                }
                TipBar.showTip(activity, "已" + action);
                activity.setResult(Activity.RESULT_OK);
            }
            return;
        }
            case 2: {
            TipBar.showTip(activity, "已删除");
            activity.setResult(Activity.RESULT_OK);
            // After deletion the screen closes with RESULT_OK, since the product no longer exists.
            activity.finish();
            return;
        }
            default: {
            JSONObject data2 = (JSONObject) data;
            activity.contactRequesting = false;
            if (activity.messageButton != null) {
                activity.messageButton.setEnabled(true);
            }
            if (!activity.isAlive() || data2 == null) {
                return;
            }
            boolean canChat = JsonUtils.getBoolean("can_chat", data2);
            long conversationId = data2.optLong("conversation_id", 0L);
            String message = JsonUtils.getString("reason", data2);
            String contactInfo = JsonUtils.getString("contact", data2);
            boolean hasPhone = JsonUtils.getBoolean("has_phone", data2);
            boolean hasWechat = JsonUtils.getBoolean("has_wechat", data2);
            // A conversation opens only when can_chat is true and conversation_id is positive;
            // otherwise the reason, or a default text, plus any masked contact is shown in a
            // confirm sheet.
            if (canChat && conversationId > 0) {
                Intent intent = new Intent(activity, DmChatActivity.class);
                intent.putExtra("conversation_id", conversationId);
                activity.startActivity(intent);
            } else {
                StringBuilder showMessage = new StringBuilder();
                showMessage.append(message.isEmpty() ? "对方暂时无法接收私信" : message);
                if (!contactInfo.isEmpty()) {
                    showMessage.append("\n\n").append("卖家的联系方式：").append("\n")
                            .append(ContactUtils.maskContact(contactInfo));
                }
                String displayMessage = showMessage.toString();
                // Sheet choice: no contact gives a plain notice; a contact matching PHONE_PATTERN
                // or accepted by hasWechat offers copying it via ContactCopyListener mode 1;
                // otherwise, if containsContact accepts it with the has_phone and has_wechat
                // flags, the button hands off to ProductDetailCallback mode 2; else a plain
                // notice.
                if (contactInfo.isEmpty()) {
                    AppUpdateHelper.showConfirmSheet(activity, "无法私信卖家", displayMessage, "知道了", false, null);
                } else if ((!contactInfo.isEmpty() && ContactUtils.PHONE_PATTERN.matcher(contactInfo).find())
                        || ContactUtils.hasWechat(contactInfo)) {
                    AppUpdateHelper.showConfirmSheet(activity, "无法私信，可直接联系卖家", displayMessage, "复制联系方式", false,
                            new ContactCopyListener(activity, contactInfo, (byte) 1));
                } else if (ContactUtils.containsContact(contactInfo, hasPhone, hasWechat)) {
                    AppUpdateHelper.showConfirmSheet(activity, "无法私信卖家", displayMessage, "查看号码", false,
                            new ProductDetailCallback(activity, (byte) 2));
                } else {
                    AppUpdateHelper.showConfirmSheet(activity, "无法私信卖家", displayMessage, "知道了", false, null);
                }
            }
            return;
        }
        }
    }

    @Override
    public void onError(String message) {
        switch (mode) {
            case 0: {
            if (activity.isAlive()) {
                activity.showError("加载失败", message);
            }
            return;
        }
            case 1: {
            TipBar.showTip(activity, message);
            return;
        }
            case 2: {
            TipBar.showTip(activity, message);
            return;
        }
            default: {
            activity.contactRequesting = false;
            if (activity.messageButton != null) {
                activity.messageButton.setEnabled(true);
            }
            if (!activity.isAlive()) {
                return;
            }
            // When the contact check errors, it falls back to opening a direct message using the
            // cached product's seller fields.
            DirectMessageHelper.startDirectMessage(activity, activity.product.sellerId, activity.product.sellerName, activity.product.sellerAvatar);
            return;
        }
        }
    }

    @Override
    public void onFailure(String message, ApiException e) {
        switch (mode) {
            case 0:
                onError(message);
                break;
            case 1:
                onError(message);
                break;
            case 2:
                onError(message);
                break;
            default:
                activity.contactRequesting = false;
                if (activity.messageButton != null) {
                    activity.messageButton.setEnabled(true);
                }
                if (!activity.isAlive()) {
                    return;
                }
                // Codes 409 or 422 only show the message; any other failure, including a null
                // exception, falls back to starting a direct message.
                if (e != null && (e.code == 409 || e.code == 422)) {
                    TipBar.showTip(activity, message);
                } else {
                    DirectMessageHelper.startDirectMessage(activity, activity.product.sellerId, activity.product.sellerName, activity.product.sellerAvatar);
                }
                break;
        }
    }
}
