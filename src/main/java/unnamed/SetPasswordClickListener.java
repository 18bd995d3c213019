/*
 * Handles clicks on the set-password screen, with mode choosing the action. Modes 0 and 1 skip
 * setup, and any other mode validates and submits the password. Submission calls setSaving(true)
 * and sends PUT users/me/password. In reset mode the body carries a six-character code, otherwise
 * the activity's setupToken. Each flow has its own parser and SetPasswordCallback mode.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.galvoto.quanzi.ui.SetPasswordActivity;

import org.json.JSONObject;

public final class SetPasswordClickListener implements View.OnClickListener {
    public SetPasswordClickListener(SetPasswordActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 and 1 run identical code.
        switch (mode) {
            case 0:
                // Auto-registered accounts get a confirmation sheet first; the sheet's action is
                // left to DrmProvider mode 16.
                if (activity.autoRegistered) {
                    AppUpdateHelper.showConfirmSheet(activity, "稍后再设置", "你的账号已经可以正常使用了。\n\n但密码还没设，换手机或重装 App 时需要重新用手机号收验证码登录。\n之后可以在「设置 → 修改密码」里补上。", "直接进入", false, new DrmProvider(activity, (byte) 16));
                    return;
                }
                // Without auto-registration, skipping goes straight to the main screen.
                activity.goToMain();
                return;
            case 1:
                if (activity.autoRegistered) {
                    AppUpdateHelper.showConfirmSheet(activity, "稍后再设置", "你的账号已经可以正常使用了。\n\n但密码还没设，换手机或重装 App 时需要重新用手机号收验证码登录。\n之后可以在「设置 → 修改密码」里补上。", "直接进入", false, new DrmProvider(activity, (byte) 16));
                    return;
                }
                activity.goToMain();
                return;
            default:
                SetPasswordActivity activity;
                String password;
                String confirm;
                activity = this.activity;
                password = activity.passwordInput.getText().toString();
                confirm = activity.confirmInput.getText().toString();
                // Checks run in order: at least 8 characters, at most 64, then a match with the
                // confirmation. The first failure shows a tip, focuses that field and stops, so a
                // 7-character password never reaches the match check.
                if (password.length() < 8) {
                    TipBar.showTip(activity, "密码至少 8 位");
                    activity.passwordInput.requestFocus();
                    return;
                }
                if (password.length() > 64) {
                    TipBar.showTip(activity, "密码最多 64 位");
                    activity.passwordInput.requestFocus();
                    return;
                }
                if (!password.equals(confirm)) {
                    TipBar.showTip(activity, "两次输入的密码不一致");
                    activity.confirmInput.requestFocus();
                    return;
                }
                if (activity.resetMode) {
                    EditText editText = activity.codeInput;
                    // A missing code field counts as empty, so it fails the length check with the
                    // tip shown but no field focused.
                    String code = editText == null ? "" : ViewUtils.getTrimmedText(editText);
                    // Only the trimmed length is checked, not whether the characters are digits.
                    if (code.length() != 6) {
                        TipBar.showTip(activity, "请填写 6 位验证码");
                        View view = activity.codeInput;
                        if (view != null) {
                            view.requestFocus();
                            return;
                        }
                        return;
                    }
                    JSONObject body = JsonUtils.jsonOf("new_password", password, "code", code);
                    activity.setSaving(true);
                    ((HttpApiClient) ApiClientFactory.create(activity)).request("PUT", "users/me/password", body, new ResponseParser4((byte) 13), new SetPasswordCallback(activity, (byte) 1));
                    return;
                }
                JSONObject body = JsonUtils.jsonOf("new_password", password, "setup_token", activity.setupToken);
                activity.setSaving(true);
                ((HttpApiClient) ApiClientFactory.create(activity)).request("PUT", "users/me/password", body, new ResponseParser4((byte) 14), new SetPasswordCallback(activity, (byte) 0));
                return;
        }
    }

    public final byte mode;
    public final SetPasswordActivity activity;
}
