/*
 * Receives success and failure results for SettingsActivity's requests, with mode fixing which
 * request this instance serves. The teen-mode modes store the returned state and refresh the
 * settings list, while a password change clears the session and restarts at login. Failures cross
 * between onFailure and onError, but each mode crosses at most once: mode 0 goes from onError to
 * onFailure, and every other mode goes from onFailure to onError.
 */
package unnamed;

import android.content.Intent;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.SettingsActivity;

/** Callbacks for the requests made from SettingsActivity. */
public final class SettingsCallback implements ResponseCallback {
    public final byte mode;
    public final SettingsActivity activity;

    /** @param mode 0 = guardian password update, 1 = teen mode on, 2 = teen mode off, other = password change */
    public SettingsCallback(SettingsActivity host, byte mode) {
        this.mode = mode;
        this.activity = host;
    }

    @Override
    public final void onSuccess(Object result) {
        // Modes 0 to 2 differ only in the tip they show.
        switch (mode) {
            case 0: {
                MinorModeStatus state = (MinorModeStatus) result;
                // isAlive keeps a finished activity from being updated; refreshSettings is skipped
                // while no adapter exists yet.
                if (activity.isAlive()) {
                    activity.teenModeState = state;
                    TipBar.showTip(activity, "监护人密码已更新");
                    if (activity.adapter != null) activity.refreshSettings();
                }
                return;
            }
            case 1: {
                MinorModeStatus state = (MinorModeStatus) result;
                if (activity.isAlive()) {
                    activity.teenModeState = state;
                    TipBar.showTip(activity, "青少年模式已开启");
                    if (activity.adapter != null) activity.refreshSettings();
                }
                return;
            }
            case 2: {
                MinorModeStatus state = (MinorModeStatus) result;
                if (activity.isAlive()) {
                    activity.teenModeState = state;
                    TipBar.showTip(activity, "青少年模式已关闭");
                    if (activity.adapter != null) activity.refreshSettings();
                }
                return;
            }
            default: {
                TipBar.showTip(activity, "密码已修改，请重新登录");
                SessionManager.getInstance(activity).clear();
                Intent intent = new Intent(activity, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so after logout the
                // user cannot return to settings.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
    }

    @Override
    public final void onFailure(String msg, ApiException ex) {
        switch (mode) {
            case 0: {
                if (activity.isAlive()) {
                    // Code 429 gets its own tip; a null ex, as passed from onError, falls back to
                    // msg.
                    if (ex != null && ex.code == 429) TipBar.showTip(activity, "密码操作太频繁，请稍后再试");
                    else TipBar.showTip(activity, msg);
                }
                return;
            }
            case 2:
                onError(msg);
                return;
            default:
                onError(msg);
                return;
        }
    }

    @Override
    public final void onError(String msg) {
        switch (mode) {
            case 0:
                onFailure(msg, null);
                return;
            case 1:
                if (activity.isAlive()) TipBar.showTip(activity, msg);
                return;
            case 2:
                if (activity.isAlive()) TipBar.showTip(activity, msg);
                return;
            default: {
                SettingsActivity a = activity;
                // Checks isFinishing and isDestroyed directly, since the sheet must not open on a
                // closing activity.
                if (a.isFinishing() || a.isDestroyed()) return;
                // A message containing the password keyword opens a confirm sheet whose action is
                // LogoutAction; any other message, including null, becomes a plain tip.
                if (msg != null && msg.contains("密码")) {
                    AppUpdateHelper.showConfirmSheet(a, "当前密码不正确",
                            "如果你是用手机号验证码登录的，可能还没有设置过密码（这类账号的密码是随机生成的）。\n\n"
                                    + "退出登录后，用手机号 + 验证码重新登录，就能设置新密码。",
                            "退出登录", false, new LogoutAction(a));
                } else {
                    TipBar.showTip(a, msg);
                }
                return;
            }
        }
    }
}
