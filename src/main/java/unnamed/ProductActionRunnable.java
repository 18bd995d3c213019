/*
 * Each kind opens one confirm sheet on the product screen and hands it a follow-up listener. Kinds
 * 0, 1 and 2 pass the status strings sold, off_shelf and on_sale to ContactCopyListener kind 0 on
 * a non-destructive sheet. Any other kind opens a destructive delete sheet whose confirmation goes
 * to ProductDetailCallback kind 0.
 */
package unnamed;

import com.galvoto.quanzi.ui.ProductDetailActivity;

/**
 * Shows the confirmation sheet for a product action; {@link #kind} selects the action.
 */
public final class ProductActionRunnable implements Runnable {

    public final byte kind;
    public final ProductDetailActivity activity;

    public ProductActionRunnable(ProductDetailActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ProductDetailActivity productDetailActivity = this.activity;
                // The listener arguments for kinds 0 to 2 differ only in the status string, while
                // the sheets differ in title and message.
                AppUpdateHelper.showConfirmSheet(productDetailActivity, "标记已售出", "标记后买家仍能看到这件商品，但不能再联系你下单。", "确定", false, new ContactCopyListener(productDetailActivity, "sold", (byte) 0));
                return;
            }
            case 1: {
                ProductDetailActivity productDetailActivity2 = this.activity;
                AppUpdateHelper.showConfirmSheet(productDetailActivity2, "下架商品", "下架后从列表里隐藏，你可以随时重新上架。", "确定", false, new ContactCopyListener(productDetailActivity2, "off_shelf", (byte) 0));
                return;
            }
            case 2: {
                ProductDetailActivity productDetailActivity3 = this.activity;
                AppUpdateHelper.showConfirmSheet(productDetailActivity3, "重新上架", "商品会重新出现在二手市场。", "确定", false, new ContactCopyListener(productDetailActivity3, "on_sale", (byte) 0));
                return;
            }
            // Catches every kind other than 0 to 2, so an unexpected value opens the delete sheet.
            default: {
                ProductDetailActivity productDetailActivity4 = this.activity;
                AppUpdateHelper.showConfirmSheet(productDetailActivity4, "删除商品", "删除后不可恢复，确定吗？", "删除", true, new ProductDetailCallback(productDetailActivity4, (byte) 0));
                return;
            }
        }
    }
}
