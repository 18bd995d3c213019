/*
 * Handles the password reset page's buttons, choosing the action by kind. The send-code branch
 * checks the trimmed phone number and then marks a send as pending. It then asks HttpClient for a
 * "reset" SMS code, with ResultCallback2 receiving the outcome for that number. The visibility
 * toggle flips one activity flag and applies the matching input type to both password fields.
 */
package unnamed;

import android.text.InputType;
import android.view.View;

import com.galvoto.quanzi.ui.ResetPasswordActivity;

/**
 * Buttons of the password reset page: kind 0 back, 1 send the SMS code, 2 reset, 3 show or hide
 * the new password (both fields).
 */
public final class ResetClickListener implements View.OnClickListener {
    public final ResetPasswordActivity activity;
    public final byte kind;

    public ResetClickListener(ResetPasswordActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ResetPasswordActivity a = this.activity;
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1: {
                // No resend while the countdown runs or a send is pending.
                if (a.countdown > 0 || a.sendingCode) {
                    return;
                }
                String account = ViewUtils.getTrimmedText(a.accountInput);
                // Trimmed text must be exactly 11 digits starting with 1, so "13800000000" passes
                // while "2380000000" or a 10-digit number fails.
                if (!account.matches("^1\\d{10}$")) {
                    // An empty field gets its own tip; any other mismatch gets the format tip.
                    TipBar.showTip(a, account.isEmpty() ? "请填写手机号" : "手机号应为 1 开头的 11 位数字");
                    a.accountInput.requestFocus();
                    ResetPasswordActivity.shake(a.accountInput);
                    return;
                }
                // Set before the request, so a second tap while it runs stops at the guard above.
                a.sendingCode = true;
                a.sendCodeButton.setAlpha(0.5f);
                a.sendCodeButton.setText("发送中…");
                ((HttpClient) ApiClientFactory.get(a)).requestVerificationCode("phone", account, "reset", new ResultCallback2(a, account));
                return;
            }
            case 2:
                a.submit();
                return;
            default: {
                a.passwordVisible = !a.passwordVisible;
                // The text class must be combined with a variation; the visible variation shows
                // characters, the password one masks them.
                int type = InputType.TYPE_CLASS_TEXT | (a.passwordVisible
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
                a.passwordInput.setInputType(type);
                // Both fields get the same type so they always show or mask together.
                a.confirmInput.setInputType(type);
                // Puts the cursor back at the end of the text after the input type changes.
                a.passwordInput.setSelection(a.passwordInput.getText().length());
                // Full opacity means the password is shown, half opacity that it is masked.
                a.eyeButton.setAlpha(a.passwordVisible ? 1f : 0.5f);
                return;
            }
        }
    }
}
