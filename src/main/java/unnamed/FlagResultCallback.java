/*
 * Applies a favourite request's outcome to ProductDetailActivity. Success sets the product's
 * favorited flag to newValue, then rebinds the screen and shows a tip. An error or failure only
 * shows the message.
 */
package unnamed;

import com.galvoto.quanzi.ui.ProductDetailActivity;

/** Result of adding or removing a product favourite; the flag changes only on success. */
public final class FlagResultCallback implements ResponseCallback {
    public final ProductDetailActivity activity;
    public final boolean newValue;
    public final byte kind;

    public FlagResultCallback(ProductDetailActivity activity, boolean newValue, byte kind) {
        this.activity = activity;
        this.newValue = newValue;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // The flag is written even if the activity is no longer alive, so a later bind sees it;
        // only the rebind and tip need a live screen.
        if (activity.product != null) {
            activity.product.favorited = newValue;
        }
        if (activity.isAlive()) {
            activity.bindProduct();
            TipBar.showTip(activity, newValue ? "已收藏" : "已取消收藏");
        }
    }

    @Override
    public void onError(String message) {
        if (activity.isAlive()) {
            TipBar.showTip(activity, message);
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
