/*
 * Serves ProductDetailActivity as several kinds of callback, with mode choosing the action. Mode 0
 * deletes the product, and other modes reveal or show the seller's contact. The activity's
 * lastError field caches that contact text between calls. Activity results reload the product when
 * they report success.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.galvoto.quanzi.ui.ProductDetailActivity;

public final class ProductDetailCallback implements DeleteAction, ContactListener, DialogCallback, ActivityResultCallback {
    public final byte mode;
    public final ProductDetailActivity activity;

    public ProductDetailCallback(ProductDetailActivity productDetailActivity, byte mode) {
        this.mode = mode;
        this.activity = productDetailActivity;
    }

    @Override
    public void setContactInfo(String str) {
        switch (this.mode) {
            case 1:
                // The revealed contact text is stored in lastError whatever the mode, so the next
                // run shows it instead of fetching it again.
                this.activity.lastError = str;
                return;
            default:
                this.activity.lastError = str;
                return;
        }
    }

    @Override
    public void onResult(Object obj) {
        ActivityResultWrapper resultEvent = (ActivityResultWrapper) obj;
        // -1 is Activity.RESULT_OK; canceled or other results leave the screen as it is.
        if (resultEvent.resultCode == -1) {
            this.activity.loadProduct();
        }
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                ProductDetailActivity productDetailActivity = this.activity;
                // Sends DELETE products/{productId} and passes the outcome to a
                // ProductActionCallback in mode 2.
                ApiClientFactory.get(productDetailActivity).request("DELETE", "products/" + productDetailActivity.productId, null, new ProductResponseParser((byte) 6), new ProductActionCallback(productDetailActivity, (byte) 2));
                return;
            default:
                ProductDetailActivity productDetailActivity2 = this.activity;
                String str = productDetailActivity2.lastError;
                // With no cached contact it asks ContactUtils to reveal it. It hands over a mode 3
                // instance whose setContactInfo stores the result.
                if (str == null || str.isEmpty()) {
                    ContactUtils.revealContact(productDetailActivity2, "product", productDetailActivity2.productId, productDetailActivity2.isOwnProduct(), new ProductDetailCallback(productDetailActivity2, (byte) 3));
                    return;
                } else {
                    ContactUtils.showCopyDialog(productDetailActivity2, "卖家的联系方式", productDetailActivity2.lastError);
                    return;
                }
        }
    }

    /** Results of a launcher registered with this callback go to onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
