package unnamed;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallActivity;

/**
 * Product detail loaded for the sheet. If the detail cannot be loaded the sheet opens with the
 * list item's data.
 */
public final class MallProductCallback implements ResponseCallback {
    public final MallActivity activity;
    public final Mall.Product product;

    public MallProductCallback(MallActivity activity, Mall.Product product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public final void onSuccess(Object result) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        Mall.Product detail = (Mall.Product) result;
        activity.showProductDialog(detail != null && detail.id > 0 ? detail : product);
    }

    @Override
    public final void onError(String message) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.showProductDialog(product);
    }

    @Override
    public final void onFailure(String message, ApiException error) {
        onError(message);
    }
}
