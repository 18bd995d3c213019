/*
 * Handles the replies to the account-security screen's network calls, with the byte kind choosing
 * the reaction: kind 0 for the data export, 1 for loading the stored phone, email and QQ values, 2
 * after a bind, and any other value after an unbind. Every branch first checks that the activity
 * is neither finishing nor destroyed, so a reply that arrives after the screen has closed touches
 * no views. A successful bind or unbind reloads the bindings so the rows reflect the change.
 */
package unnamed;

import com.galvoto.quanzi.ui.AccountSecurityActivity;

import org.json.JSONObject;

public final class AccountSecurityCallback implements ResponseCallback {

    public final AccountSecurityActivity activity;
    public final byte kind;

    public AccountSecurityCallback(AccountSecurityActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onError(String message) {
        switch (kind) {
            case 0:
                AccountSecurityActivity activity = this.activity;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                int i = AccountSecurityActivity.DEFAULT_FLAGS;
                // Clears the loaded flag and re-enables the button with its original label so the
                // user can retry; the tip appends the server message to a fixed failure prefix.
                activity.dataLoaded = false;
                activity.exportButton.setEnabled(true);
                activity.exportButton.setText("导出数据副本");
                TipBar.showTip(activity, "导出失败：" + message);
                return;
            case 1:
                if (this.activity.isFinishing() || this.activity.isDestroyed()) return;
                TipBar.showTip(this.activity, message);
                return;
            case 2:
                if (this.activity.isFinishing() || this.activity.isDestroyed()) return;
                TipBar.showTip(this.activity, message);
                return;
            default:
                if (this.activity.isFinishing() || this.activity.isDestroyed()) return;
                TipBar.showTip(this.activity, message);
        }
    }

    /**
     * Every kind handles a failure exactly like an error and ignores the exception object, so only
     * the message reaches the user.
     */
    @Override
    public void onFailure(String message, ApiException apiException) {
        switch (kind) {
            case 1:
                onError(message);
                return;
            case 2:
                onError(message);
                return;
            default:
                onError(message);
        }
    }

    @Override
    public void onSuccess(Object message) {
        switch (kind) {
            case 1:
                AccountSecurityActivity activity = this.activity;
                JSONObject object = (JSONObject) message;
                // A null body is ignored, which leaves the previous values and rows unchanged.
                if (activity.isFinishing() || activity.isDestroyed() || object == null) {
                    return;
                }
                // All three fields are replaced before renderRows runs, so the rows are drawn from
                // one consistent set of values.
                activity.phone = JsonUtils.getString("phone", object);
                activity.email = JsonUtils.getString("email", object);
                activity.qqNumber = JsonUtils.getString("qq", object);
                activity.renderRows();
                return;
            case 2: {
                AccountSecurityActivity activity2 = this.activity;
                if (activity2.isFinishing() || activity2.isDestroyed()) return;
                TipBar.showTip(activity2, "绑定成功");
                int i = AccountSecurityActivity.DEFAULT_FLAGS;
                activity2.loadBindings();
                return;
            }
            // Any kind other than 1 and 2 shows the unbound tip and then reloads the bindings.
            default: {
                AccountSecurityActivity activity3 = this.activity;
                if (activity3.isFinishing() || activity3.isDestroyed()) return;
                TipBar.showTip(activity3, "已解绑");
                int i = AccountSecurityActivity.DEFAULT_FLAGS;
                activity3.loadBindings();
            }
        }
    }
}
