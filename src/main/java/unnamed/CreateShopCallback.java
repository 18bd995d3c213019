/*
 * Routes the results of CreateShopActivity's network requests back into its form, with the
 * constructor code picking the request kind: 0 a single shop to prefill, 1 the category list, 2
 * the user's existing shops, and any other value a logo upload. onFailure forwards to onError for
 * every kind except 2, which ignores both failures and errors. Success paths act only when the
 * activity reports isAlive(), while the error paths touch the activity without that check.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvoto.quanzi.model.Shop;
import com.galvoto.quanzi.ui.CreateShopActivity;

import java.util.ArrayList;
import java.util.List;

public final class CreateShopCallback implements ResponseCallback {
    /**
     * Fixed at construction, so one instance serves exactly one request kind.
     */
    public final byte type;
    public final CreateShopActivity activity;

    public CreateShopCallback(CreateShopActivity activity, byte id) {
        this.type = id;
        this.activity = activity;
    }

    private void showMessage(String message) {
    }

    private void handleResult(String message, ApiException exception) {
    }

    @Override
    public final void onError(String message) {
        switch (type) {
            case 0:
                CreateShopActivity activity = this.activity;
                // A failed shop load shows the message and then finishes the activity.
                ToastUtil.showTip(activity, message);
                activity.finish();
                return;
            case 1:
                CreateShopActivity activity2 = this.activity;
                // A category failure still calls applyCategories, with an empty list, rather than
                // leaving it uncalled.
                activity2.applyCategories(new ArrayList());
                return;
            case 2:
                return;
            default:
                CreateShopActivity activity3 = this.activity;
                // Upload failure clears busy and logoUrl and puts the retry hint on the logo
                // label, so the form is ready for another upload attempt.
                activity3.busy = false;
                activity3.logoUrl = "";
                activity3.logoHintView.setText("上传失败，点方块重试");
                ToastUtil.showTip(activity3, message);
                return;
        }
    }

    @Override
    public final void onFailure(String message, ApiException exception) {
        switch (type) {
            case 0:
                onError(message);
                return;
            case 1:
                onError(message);
                return;
            case 2:
                return;
            default:
                onError(message);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (type) {
            case 0:
                Shop shop = (Shop) obj;
                CreateShopActivity activity = this.activity;
                if (activity.isAlive()) {
                    activity.fillForm(shop);
                    return;
                }
                return;
            case 1:
                List list = (List) obj;
                CreateShopActivity activity2 = this.activity;
                if (activity2.isAlive()) {
                    activity2.applyCategories(list);
                    return;
                }
                return;
            case 2:
                List list2 = (List) obj;
                CreateShopActivity activity3 = this.activity;
                // With no shop returned nothing happens, and the form stays blank and editable.
                if (!activity3.isAlive() || list2 == null || list2.isEmpty()) {
                    return;
                }
                // Only the first shop in the list is examined.
                Shop shop2 = (Shop) list2.get(0);
                // A rejected shop is prefilled for resubmission; any other status locks the form,
                // since the hint tells the user one account may own only one shop.
                if ("rejected".equals(shop2.status)) {
                    activity3.hintView.setVisibility(View.VISIBLE);
                    activity3.hintView.setText("上次申请未通过，可在下方修改后重新提交（店铺 id 与之前相同）。");
                    activity3.fillForm(shop2);
                } else {
                    // Locking sets loading, disables the submit button at 0.4 alpha, then disables
                    // every text input, the category input, both type views and the logo, dimming
                    // each to 0.6.
                    activity3.loading = true;
                    activity3.submitButton.setEnabled(false);
                    activity3.submitButton.setAlpha(0.4f);
                    activity3.hintView.setVisibility(View.VISIBLE);
                    activity3.hintView.setText("你已拥有店铺「" + shop2.name + "」，当前状态：" + shop2.statusText() + "。一个账号只能开一家店，不能重复申请。");
                    activity3.fillForm(shop2);
                    for (View view : new EditText[]{activity3.nameInput, activity3.contactInput, activity3.descInput, activity3.noticeInput}) {
                        view.setEnabled(false);
                        view.setAlpha(0.6f);
                    }
                    activity3.categoryInput.setEnabled(false);
                    activity3.categoryInput.setAlpha(0.6f);
                    activity3.personalTypeView.setEnabled(false);
                    activity3.enterpriseTypeView.setEnabled(false);
                    activity3.personalTypeView.setAlpha(0.6f);
                    activity3.enterpriseTypeView.setAlpha(0.6f);
                    activity3.logoView.setEnabled(false);
                    activity3.logoView.setAlpha(0.6f);
                    return;
                }
                return;
            default:
                // On success the returned URL becomes logoUrl, busy is cleared, the tint is
                // removed so the image shows in its own colors, and the picture is drawn rounded
                // with radius argument 12.
                UploadResult uploadResult = (UploadResult) obj;
                CreateShopActivity activity4 = this.activity;
                if (activity4.isAlive()) {
                    String logoUrl = uploadResult.url;
                    activity4.logoUrl = logoUrl;
                    activity4.busy = false;
                    activity4.logoHintView.setText("已上传，点方块可更换");
                    activity4.logoView.setImageTintList(null);
                    ImageLoader.displayRounded(activity4.logoView, logoUrl, 12);
                    return;
                }
                return;
        }
    }
}
