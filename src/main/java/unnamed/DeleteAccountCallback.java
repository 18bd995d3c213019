/*
 * Handles the network replies of the account-deletion screen, and the kind byte chooses one of
 * four flows. Kind 0 fills the code hint from a loaded profile. Kind 1 reloads the profile when
 * switching to code confirmation, then sends a code. Kind 2 handles the send-code reply, and any
 * other value handles the final delete request. Each flow writes state on the activity (phone,
 * sendingCode, countdown, deleting, confirmed) before checking isAlive, so flags are reset even
 * after the screen is gone; views and tips are touched only while it is alive. onFailure passes
 * kinds 1 and up to onError, and kind 0 ignores both.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.User;
import com.galvoto.quanzi.ui.DeleteAccountActivity;

public final class DeleteAccountCallback implements ResponseCallback {
    /**
     * Chooses the flow in every callback; any value other than 0, 1 and 2 means the delete
     * request.
     */
    public final byte kind;
    public final DeleteAccountActivity activity;

    public DeleteAccountCallback(DeleteAccountActivity deleteAccountActivity, byte b) {
        this.kind = b;
        this.activity = deleteAccountActivity;
    }

    private void logMessage(String str) {
    }

    private void logResponse(String str, ApiException apiException) {
    }

    @Override // unnamed.ResponseCallback
    public final void onError(String str) {
        switch (this.kind) {
            case 0:
                // A failed profile load leaves the hint as it was and shows no tip.
                return;
            case 1:
                DeleteAccountActivity deleteAccountActivity2 = this.activity;
                if (deleteAccountActivity2.isAlive()) {
                    TipBar.showTip(deleteAccountActivity2, str);
                    return;
                }
                return;
            case 2:
                DeleteAccountActivity deleteAccountActivity3 = this.activity;
                // Cleared before the isAlive check, so a later tap can send again even if this
                // reply arrives after the screen is gone.
                deleteAccountActivity3.sendingCode = false;
                if (deleteAccountActivity3.isAlive()) {
                    deleteAccountActivity3.sendCodeButton.setText("获取验证码");
                    // Restores the button at half opacity when no phone is known and at full
                    // opacity otherwise.
                    deleteAccountActivity3.sendCodeButton.setAlpha(deleteAccountActivity3.phone.isEmpty() ? 0.5f : 1.0f);
                    TipBar.showTip(deleteAccountActivity3, str);
                    return;
                }
                return;
            default:
                DeleteAccountActivity deleteAccountActivity4 = this.activity;
                deleteAccountActivity4.setDeleting(false);
                if (deleteAccountActivity4.isAlive()) {
                    // The verification-code wording (验证码) is checked first, so a message naming
                    // both code and password goes to code mode and not to the password branch.
                    if (str == null || !str.contains("验证码")) {
                        TipBar.showTip(deleteAccountActivity4, str);
                        // In password mode, a message about the password (密码) also schedules a
                        // follow-up on the activity's handler 900 ms later; in code mode only the
                        // tip is shown.
                        if (!deleteAccountActivity4.codeMode && str != null && str.contains("密码")) {
                            deleteAccountActivity4.handler.postDelayed(new DispatchRunnable(this, (byte) 25), 900L);
                            return;
                        }
                        return;
                    }
                    // A code-related error moves the form to mode 1 and then shows the message.
                    deleteAccountActivity4.switchMode(1);
                    TipBar.showTip(deleteAccountActivity4, str);
                    return;
                }
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public final void onFailure(String str, ApiException apiException) {
        // The exception is not inspected; only the message reaches onError, and kind 0 drops
        // failures just as it drops errors.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                onError(str);
                return;
            case 2:
                onError(str);
                return;
            default:
                onError(str);
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                User user = (User) obj;
                DeleteAccountActivity deleteAccountActivity = this.activity;
                // Null users are ignored; a null phone becomes an empty string, and trimming makes
                // a blank phone count as none.
                if (deleteAccountActivity.isAlive() && user != null) {
                    deleteAccountActivity.phone = user.phone == null ? "" : user.phone.trim();
                    if (!deleteAccountActivity.phone.isEmpty()) {
                        deleteAccountActivity.codeHint.setText("验证码将发送到 ".concat(DeleteAccountActivity.maskPhone(deleteAccountActivity.phone)));
                        return;
                    }
                    deleteAccountActivity.codeHint.setText(user.email.isEmpty() ? "这个账号没有绑定手机号，只能用密码确认" : "这个账号没有绑定手机号，只能用密码确认");
                    return;
                }
                return;
            case 1:
                User user2 = (User) obj;
                DeleteAccountActivity deleteAccountActivity2 = this.activity;
                if (deleteAccountActivity2.isAlive()) {
                    String trim = (user2 == null || user2.phone == null) ? "" : user2.phone.trim();
                    deleteAccountActivity2.phone = trim;
                    // An empty phone, including one from a null user, sends the form back to mode
                    // 0 with a tip and requests no code.
                    if (trim.isEmpty()) {
                        TipBar.showTip(deleteAccountActivity2, "这个账号没有绑定手机号，请改用密码确认");
                        deleteAccountActivity2.switchMode(0);
                        return;
                    } else {
                        deleteAccountActivity2.codeHint.setText("验证码将发送到 ".concat(DeleteAccountActivity.maskPhone(deleteAccountActivity2.phone)));
                        // Only with a known phone does this flow go on to request a code, chaining
                        // the profile load into the send-code call.
                        deleteAccountActivity2.sendCode();
                        return;
                    }
                }
                return;
            case 2:
                String[] strArr = (String[]) obj;
                DeleteAccountActivity deleteAccountActivity3 = this.activity;
                deleteAccountActivity3.sendingCode = false;
                if (deleteAccountActivity3.isAlive()) {
                    // The first array element, if there is one, names where the code went; a null
                    // or empty array gives the generic sent message.
                    String str = (strArr == null || strArr.length <= 0) ? "" : strArr[0];
                    TipBar.showTip(deleteAccountActivity3, str.isEmpty() ? "验证码已发送，请查收" : "验证码已发送至 ".concat(str));
                    // Math.max(1, 60) yields 60, so the resend countdown starts at 60 before
                    // tickCountdown is started.
                    deleteAccountActivity3.countdown = Math.max(1, 60);
                    deleteAccountActivity3.tickCountdown();
                    deleteAccountActivity3.codeInput.requestFocus();
                    return;
                }
                return;
            default:
                Long l = (Long) obj;
                DeleteAccountActivity deleteAccountActivity4 = this.activity;
                deleteAccountActivity4.setDeleting(false);
                if (deleteAccountActivity4.isAlive()) {
                    // A null receipt becomes 0, which later hides the receipt line; a value such
                    // as 48213 is shown as the receipt number.
                    long longValue = l == null ? 0L : l.longValue();
                    Context applicationContext = deleteAccountActivity4.getApplicationContext();
                    // Local cleanup is best effort; failures are ignored.
                    try {
                        // Each cleanup step has its own try, so one failure does not skip the
                        // steps after it.
                        CommonUtils.clearLocalSessionCache(applicationContext);
                    } catch (Throwable e) {
                    }
                    try {
                        CommonUtils.clearWebViewData(deleteAccountActivity4);
                    } catch (Throwable e) {
                    }
                    try {
                        deleteAccountActivity4.getApplicationContext().getSharedPreferences("feedback_history", 0).edit().remove("items").apply();
                    } catch (Throwable e) {
                    }
                    try {
                        AppUpdateHelper.clearCaches(applicationContext);
                    } catch (Throwable e) {
                    }
                    // Set before the views switch, marking the deletion as done on the activity.
                    deleteAccountActivity4.confirmed = true;
                    View findViewById = deleteAccountActivity4.findViewById(R.id.form_scroll);
                    // Each view is looked up and null-checked, so a layout missing one of them
                    // still shows the rest.
                    if (findViewById != null) {
                        findViewById.setVisibility(View.GONE);
                    }
                    View findViewById2 = deleteAccountActivity4.findViewById(R.id.success_box);
                    if (findViewById2 != null) {
                        findViewById2.setVisibility(View.VISIBLE);
                    }
                    TextView textView = (TextView) deleteAccountActivity4.findViewById(R.id.success_receipt);
                    if (textView != null) {
                        if (longValue > 0) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("注销回执编号：\n" + longValue + "\n\n如需向平台核验注销记录，请提供该编号");
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                    View findViewById3 = deleteAccountActivity4.findViewById(R.id.btn_done);
                    if (findViewById3 != null) {
                        // The done button is wired only here, once the success view has been made
                        // visible.
                        findViewById3.setOnClickListener(new DeleteAccountClickListener(deleteAccountActivity4, (byte) 6));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
