package unnamed;

import android.app.Activity;

import com.galvoto.quanzi.ui.CreateShopActivity;

/**
 * Result of saving a shop (kind 0, edit) or applying for a new one (kind 1). Success closes the
 * form with RESULT_OK; failure re-enables the submit button with its label (the verb) and shows
 * why.
 */
public final class ShopApplyCallback implements ResponseCallback {
    public final CreateShopActivity activity;
    public final String verb;
    public final byte kind;

    public ShopApplyCallback(CreateShopActivity activity, String verb, byte kind) {
        this.activity = activity;
        this.verb = verb;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        CreateShopActivity a = this.activity;
        if (!a.isAlive()) {
            return;
        }
        TipBar.showTip(a, kind == 0 ? "已保存" : "已提交申请，审核通过后就能开店了");
        a.setResult(Activity.RESULT_OK);
        a.finish();
    }

    @Override
    public void onError(String message) {
        CreateShopActivity a = this.activity;
        if (!a.isAlive()) {
            return;
        }
        a.submitButton.setEnabled(true);
        a.submitButton.setText(verb);
        TipBar.showTip(a, message == null || message.isEmpty() ? verb + "失败，请重试" : message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
