package unnamed;

import com.galvoto.quanzi.model.Mall;
import com.galvoto.quanzi.ui.MallActivity;

/**
 * The confirm button of the product sheet. When the product can be exchanged, the exchange flow
 * (balance check and receiver form) opens once this sheet has closed; otherwise the sheet just
 * closes.
 */
public final class ProductDialogListener implements ReadyCheck {
    public final MallActivity activity;
    public final boolean canExchange;
    public final Mall.Product product;

    public ProductDialogListener(MallActivity activity, boolean canExchange, Mall.Product product) {
        this.activity = activity;
        this.canExchange = canExchange;
        this.product = product;
    }

    @Override
    public boolean isReady() {
        if (canExchange && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.getWindow().getDecorView().post(new CallbackTask(activity, product, (byte) 24));
        }
        return true;
    }
}
