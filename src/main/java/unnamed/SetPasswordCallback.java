package unnamed;

import com.galvoto.quanzi.ui.SetPasswordActivity;

/**
 * Result of setting the password, with the setup token (kind 0) or an SMS code (kind 1). Success
 * goes on to the main screen; failure re-enables saving and shows why.
 */
public final class SetPasswordCallback implements ResponseCallback {
    public final SetPasswordActivity activity;
    public final byte kind;

    public SetPasswordCallback(SetPasswordActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        SetPasswordActivity a = this.activity;
        a.setSaving(false);
        if (!a.isAlive()) {
            return;
        }
        TipBar.showTip(a, kind == 0 ? "密码已设置" : "密码已修改");
        a.goToMain();
    }

    @Override
    public void onError(String message) {
        SetPasswordActivity a = this.activity;
        a.setSaving(false);
        if (a.isAlive()) {
            TipBar.showTip(a, message);
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
