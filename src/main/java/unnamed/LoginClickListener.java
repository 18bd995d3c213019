package unnamed;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.ResetPasswordActivity;

/**
 * Click handling of the login screen, picked by kind: 0 send code, 1 switch channel, 2 forgot
 * password, 3 submit, 4 skip, 5 toggle password visibility.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final byte kind;

    public LoginClickListener(LoginActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LoginActivity a = this.activity;
        switch (this.kind) {
            case 0:
                a.requestSmsCode(false);
                return;
            case 1:
                // Password mode goes back to the phone step; the code step goes back to editing
                // the number; the phone step switches to password login.
                if (a.loginMode == 1) {
                    a.loginMode = 0;
                    a.codeSent = false;
                } else if (a.codeSent) {
                    a.codeSent = false;
                } else {
                    a.loginMode = 1;
                }
                a.updateModeUi();
                a.setSubmitting(false);
                return;
            case 2: {
                Intent intent = new Intent(a, ResetPasswordActivity.class);
                String account = ViewUtils.getTrimmedText(a.accountInput);
                if (!account.isEmpty() && !account.contains("@")) {
                    intent.putExtra("account", account);
                }
                a.startActivity(intent);
                return;
            }
            case 3:
                a.submitLogin();
                return;
            case 4:
                a.finish();
                return;
            default: {
                // Shows or hides the password, keeping the cursor at the end.
                boolean visible = a.passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                a.passwordInput.setInputType(visible
                        ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                a.passwordInput.setSelection(a.passwordInput.getText().length());
                a.eyeButton.setAlpha(visible ? 0.5f : 1f);
                return;
            }
        }
    }
}
