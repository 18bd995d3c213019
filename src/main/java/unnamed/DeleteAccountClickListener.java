package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.ui.DeleteAccountActivity;

import org.json.JSONObject;

/**
 * Buttons of the account deletion page: kind 0 back, 1 cancel, 2 confirm by SMS code, 3 confirm
 * by password, 4 send the code, 5 delete (asks once more, then sends DELETE users/me with the
 * password or code and the optional reason), 6 done after deletion (signs out and returns to the
 * start page). The deletion answer is parsed here into the receipt id.
 */
public final class DeleteAccountClickListener implements View.OnClickListener, DeleteAction, Converter2 {
    public final DeleteAccountActivity activity;
    public final byte kind;

    public DeleteAccountClickListener(DeleteAccountActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DeleteAccountActivity a = this.activity;
        switch (kind) {
            case 0:
                a.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                a.finish();
                return;
            case 2:
                a.switchMode(1);
                return;
            case 3:
                a.switchMode(0);
                return;
            case 4:
                a.sendCode();
                return;
            case 5: {
                if (a.deleting) {
                    return;
                }
                String secret = ViewUtils.getTrimmedText(a.codeMode ? a.codeInput : a.passwordInput);
                if (secret.isEmpty()) {
                    TipBar.showTip(a, a.codeMode ? "请填写短信验证码" : "请填写登录密码");
                    return;
                }
                AppUpdateHelper.showConfirmSheet(a, "永久删除账号", "删除后账号资料、发布的内容和私信都无法恢复。确定继续？", "永久删除", true,
                        new DeleteAccountClickListener(a, (byte) 7));
                return;
            }
            default: {
                SessionManager.getInstance(a).clear();
                Intent intent = new Intent(a, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                a.startActivity(intent);
                a.finish();
                return;
            }
        }
    }

    /** Deletion confirmed: sends the request. */
    @Override
    public void run() {
        DeleteAccountActivity a = this.activity;
        if (a.deleting || !a.isAlive()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            if (a.codeMode) {
                body.put("code", ViewUtils.getTrimmedText(a.codeInput));
                body.put("phone", a.phone);
            } else {
                body.put("password", a.passwordInput.getText().toString());
            }
            String reason = ViewUtils.getTrimmedText(a.reasonInput);
            if (!reason.isEmpty()) {
                body.put("reason", reason);
            }
        } catch (Exception ignored) {
        }
        a.setDeleting(true);
        ((HttpClient) ApiClientFactory.get(a)).request("DELETE", "users/me", body, this, new DeleteAccountCallback(a, (byte) 3));
    }

    /** The deletion answer: its receipt id, 0 when absent. */
    @Override
    public Object convert(Object obj) {
        JSONObject json = JsonUtils.asObject(obj);
        if (json == null) {
            return 0L;
        }
        return json.optLong("receipt_id", json.optLong("id", 0L));
    }
}
