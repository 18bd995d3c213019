/*
 * Runs one of two product-detail actions, chosen by kind. Kind 0 sends a status change for the
 * current product to the server; any other kind copies the text to the clipboard.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.galvoto.quanzi.ui.ProductDetailActivity;

import org.json.JSONObject;

public final class ContactCopyListener implements DeleteAction {
    public final byte kind;
    public final ProductDetailActivity activity;
    public final String text;

    public ContactCopyListener(ProductDetailActivity activity, String text, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        String text = this.text;
        ProductDetailActivity productDetailActivity = this.activity;
        StringBuilder stringBuilder;
        // For kind 0, text is the new status. It is sent under three keys, status, new_status and
        // state, all with the same value.
        if (kind == (byte) 0) {
            String stateKey = "state";
            String newStatusKey = "new_status";
            JSONObject body = JsonUtils.of("status", text, newStatusKey, text, stateKey, text);
            ApiClient client = ApiClientFactory.forActivity(productDetailActivity);
            stringBuilder = new StringBuilder("products/");
            stringBuilder.append(productDetailActivity.productId);
            stringBuilder.append("/status");
            // For productId 42 this gives "products/42/status".
            String path = stringBuilder.toString();
            SmsCodeQuery smsCodeQuery = new SmsCodeQuery(text, (byte) 1);
            ((HttpClient) client).request("PUT", path, body, smsCodeQuery, new ProductActionCallback(productDetailActivity, (byte) 1));
        } else {
            // If the clipboard service is missing, nothing is copied and no tip is shown. Any
            // error while copying is ignored.
            try {
                ClipboardManager clipboardManager = (ClipboardManager) productDetailActivity.getSystemService("clipboard");
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("联系方式", text));
                    TipBar.showTip(productDetailActivity, "已复制");
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
