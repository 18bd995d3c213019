/*
 * Applies the reply to a product like toggle to the product that ProductDetailActivity holds, then
 * redraws it with bindProduct. Both onSuccess and onError read activity.product when the reply
 * arrives, so they change whatever product the screen holds then; onFailure takes the onError
 * path.
 */
package unnamed;

import com.galvoto.quanzi.model.Product;
import com.galvoto.quanzi.ui.ProductDetailActivity;

import org.json.JSONObject;

/**
 * Result of a product like toggle that was already shown. Success takes the server's liked flag
 * and count when present; failure puts back the values from before the tap.
 */
public final class LikeResultCallback implements ResponseCallback {
    public final ProductDetailActivity activity;
    public final boolean previousLiked;
    public final int previousCount;
    public final byte kind;

    public LikeResultCallback(ProductDetailActivity activity, boolean previousLiked, int previousCount, byte kind) {
        this.activity = activity;
        this.previousLiked = previousLiked;
        this.previousCount = previousCount;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        Product product = activity.product;
        // A screen without a product, or a result that is not a JSONObject, leaves everything as
        // it is.
        if (product == null || !(result instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) result;
        // Each field changes only when the reply has its key; an absent key keeps the value
        // already shown.
        if (json.has("liked")) {
            product.liked = json.optBoolean("liked", product.liked);
        }
        if (json.has("like_count")) {
            // A negative like_count such as -3 is stored as 0.
            product.likeCount = Math.max(0, json.optInt("like_count", product.likeCount));
        }
        if (activity.isAlive()) {
            activity.bindProduct();
        }
    }

    @Override
    public void onError(String message) {
        Product product = activity.product;
        if (product != null) {
            product.liked = previousLiked;
            product.likeCount = previousCount;
        }
        // The rollback happens even on a dead screen; only the redraw and the tip need a live
        // activity.
        if (activity.isAlive()) {
            activity.bindProduct();
            TipBar.showTip(activity, message);
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
