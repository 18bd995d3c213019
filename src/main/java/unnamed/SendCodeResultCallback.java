package unnamed;

import com.galvoto.quanzi.ui.LoginActivity;

/**
 * Result of the login SMS code request. On success the screen moves to the code step and the
 * 60 s resend countdown starts; on failure the send and submit buttons are restored.
 */
public final class SendCodeResultCallback implements ResponseCallback {
    public final LoginActivity activity;
    public final String phone;
    public final boolean fromSubmit;
    public final byte kind;

    public SendCodeResultCallback(LoginActivity activity, String phone, boolean fromSubmit, byte kind) {
        this.activity = activity;
        this.phone = phone;
        this.fromSubmit = fromSubmit;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        LoginActivity a = this.activity;
        a.sendingCode = false;
        if (a.isFinishing()) {
            return;
        }
        a.codeSent = true;
        a.sentPhone = LoginActivity.maskAccount(phone);
        a.countdownSeconds = 60;
        a.tickCountdown();
        a.updateModeUi();
        a.setSubmitting(false);
        if (a.codeInput != null) {
            a.codeInput.requestFocus();
        }
        TipBar.showTip(a, "验证码已发送");
    }

    @Override
    public void onError(String message) {
        LoginActivity a = this.activity;
        a.sendingCode = false;
        if (a.isFinishing()) {
            return;
        }
        a.resetSendButton();
        a.setSubmitting(false);
        TipBar.showTip(a, message == null || message.isEmpty() ? "发送失败，请重试" : message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
