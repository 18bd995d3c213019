/*
 * Handles the settings screen's actions, with its state kept on the SettingsActivity.
 * openYouthMode reads teenModeState; when that is empty it asks YouthModeManager.fetchStatus with
 * this object as listener, and the answer is stored by runIfPermitted. When the mode is off,
 * openYouthMode builds the PIN field and keeps it in pinInputs. This object is handed to the input
 * sheet as its check, and isReady reads the PIN from that field. onItemClick routes rows by their
 * title, mostly to other screens through open.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.galvoto.quanzi.model.User;
import com.galvoto.quanzi.ui.AccountSecurityActivity;
import com.galvoto.quanzi.ui.BlockListActivity;
import com.galvoto.quanzi.ui.CertificationCenterActivity;
import com.galvoto.quanzi.ui.DeleteAccountActivity;
import com.galvoto.quanzi.ui.DmListActivity;
import com.galvoto.quanzi.ui.DraftListActivity;
import com.galvoto.quanzi.ui.EditProfileActivity;
import com.galvoto.quanzi.ui.FeedbackActivity;
import com.galvoto.quanzi.ui.HelpActivity;
import com.galvoto.quanzi.ui.LegalActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.NegativeFeedbackActivity;
import com.galvoto.quanzi.ui.NoticeSettingsActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;
import com.galvoto.quanzi.ui.SetPasswordActivity;
import com.galvoto.quanzi.ui.SettingsActivity;

/**
 * Actions of the settings screen: row taps (onItemClick), the dark-mode switch (onToggle), the
 * youth-mode status result (runIfPermitted), the youth-mode PIN sheet check (isReady), and the
 * confirmed logout (run).
 */
public final class LogoutAction implements DeleteAction, MinorModeStatusListener, ReadyCheck {
    public final SettingsActivity activity;

    public LogoutAction(SettingsActivity activity) {
        this.activity = activity;
    }

    /** Logout confirmed: clears the session and opens login on a fresh task. */
    @Override
    public void run() {
        SettingsActivity a = this.activity;
        SessionManager.getInstance(a).clear();
        YouthModeManager.stop();
        Intent intent = new Intent(a, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity of the task, so Back cannot return to
        // signed-in screens after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        a.startActivity(intent);
        a.finish();
    }

    /** Youth-mode status arrived: stored and shown once the list exists. */
    @Override
    public void runIfPermitted(MinorModeStatus status) {
        SettingsActivity a = this.activity;
        // A null status or a dead screen leaves teenModeState as it was; while it stays null,
        // openYouthMode fetches again.
        if (status == null || !a.isAlive()) {
            return;
        }
        a.teenModeState = status;
        // Without an adapter there is no list to refresh yet; the status stays stored in
        // teenModeState.
        if (a.adapter != null) {
            a.refreshSettings();
        }
    }

    /** Checks the guardian PIN typed in the youth-mode sheet and enables the mode with it. */
    @Override
    public boolean isReady() {
        SettingsActivity a = this.activity;
        // With no PIN field there is nothing to check, so this reports ready.
        if (a.pinInputs == null || a.pinInputs.length == 0) {
            return true;
        }
        EditText input = a.pinInputs[0];
        String pin = ViewUtils.getTrimmedText(input);
        // An invalid PIN shows the error on the field and returns false, so nothing is enabled.
        if (!YouthModeManager.isValidPin(pin)) {
            input.setError("请输入 4 位数字密码");
            return false;
        }
        // true is returned as soon as the PIN passes the check; the outcome of enabling arrives
        // later in SettingsCallback kind 1.
        YouthModeManager.enablePin(a, pin, "", new SettingsCallback(a, (byte) 1));
        return true;
    }

    /** The dark-mode switch: stores the choice and applies it to the app. */
    public void onToggle(ChannelInfo item, boolean checked) {
        Context app = activity.getApplicationContext();
        // The choice is saved in the "theme" preferences under "dark_mode" with apply(), which
        // writes in the background; setDefaultNightMode then applies it to the app.
        app.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putBoolean("dark_mode", checked).apply();
        AppCompatDelegate.setDefaultNightMode(checked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public void onItemClick(ChannelInfo item) {
        SettingsActivity a = this.activity;
        String name = item.name;
        // Rows are told apart by their displayed title, so changing a row's label changes which
        // branch it takes; an unknown title falls to default and does nothing.
        switch (name) {
            case "登录 / 注册":
                open(LoginActivity.class);
                return;
            case "编辑资料":
                open(EditProfileActivity.class);
                return;
            case "官方认证":
                open(CertificationCenterActivity.class);
                return;
            case "我的私信":
                open(DmListActivity.class);
                return;
            case "通知设置":
                open(NoticeSettingsActivity.class);
                return;
            case "草稿箱":
                open(DraftListActivity.class);
                return;
            case "账号与安全":
                open(AccountSecurityActivity.class);
                return;
            // The account handed to SetPasswordActivity is the user's phone number, or the email
            // when the phone is empty.
            case "修改密码":
                // The code goes to the signed-in account, which auth/me tells.
                ApiClientFactory.get(a).request("GET", "auth/me", null, obj -> User.from(JsonUtils.asObject(obj)), user ->
                        a.startActivity(new Intent(a, SetPasswordActivity.class).putExtra("account", user.phone.isEmpty() ? user.email : user.phone)));
                return;
            case "隐私设置":
                open(PrivacyActivity.class);
                return;
            case "黑名单":
                open(BlockListActivity.class);
                return;
            case "不感兴趣的内容":
                open(NegativeFeedbackActivity.class);
                return;
            case "注销账户":
                open(DeleteAccountActivity.class);
                return;
            case "帮助中心":
                open(HelpActivity.class);
                return;
            case "反馈与帮助":
                open(FeedbackActivity.class);
                return;
            case "隐私政策":
                // Legal pages open through LegalActivity.launch with a document key instead of
                // open().
                LegalActivity.launch(a, "privacy_policy");
                return;
            case "用户协议":
                LegalActivity.launch(a, "user_agreement");
                return;
            case "第三方信息共享清单":
                LegalActivity.launch(a, "third_party_sdks");
                return;
            case "清理缓存":
                // Cache clearing is MultiActionListener kind 4, called directly with run().
                new MultiActionListener(a, a.getApplicationContext(), (byte) 4).run();
                return;
            case "崩溃记录": {
                String crash;
                // Any failure while reading the crash record counts as none; a null or blank
                // record shows nothing.
                try {
                    crash = ErrorLogger.readLastCrash();
                } catch (Throwable t) {
                    crash = null;
                }
                if (crash != null && !crash.trim().isEmpty()) {
                    // A non-blank record goes to MultiActionListener kind 1 through isReady().
                    new MultiActionListener(a, crash, (byte) 1).isReady();
                }
                return;
            }
            case "检查更新":
                TipBar.showTip(a, "正在检查更新…");
                AppUpdateHelper.checkAppUpdate(a, true, update -> {
                    // The check answers later, so the callback checks isAlive again; a null result
                    // and hasUpdate false both show the up-to-date tip.
                    if (!a.isAlive()) {
                        return;
                    }
                    if (update == null || !update.hasUpdate) {
                        TipBar.showTip(a, "已是最新版本");
                        return;
                    }
                    AvatarLoader.startUpdate(a, update);
                });
                return;
            case "青少年模式":
                openYouthMode();
                return;
            default:
                return;
        }
    }

    /** Active mode: its status with the choices to turn it off or change the PIN. Inactive: asks for a guardian PIN to turn it on. */
    public void openYouthMode() {
        SettingsActivity a = this.activity;
        MinorModeStatus state = a.teenModeState;
        // Status not known yet: a tip shows and a fetch starts with this as listener, so the
        // answer lands in runIfPermitted and the user taps again to go on.
        if (state == null) {
            TipBar.showTip(a, "正在获取青少年模式状态，请稍后再试");
            YouthModeManager.fetchStatus(a, this);
            return;
        }
        if (state.active) {
            AppUpdateHelper.showOptionSheet(a, "青少年模式", state.describe(),
                    java.util.Arrays.asList("关闭青少年模式", "修改监护人密码"), -1, false, true, new MultiActionListener(a, state, (byte) 2));
            return;
        }
        EditText pin = a.buildPinInput("设置 4 位数字监护人密码");
        // The field is kept in pinInputs before the sheet shows, because isReady reads the PIN
        // from there.
        a.pinInputs = new EditText[]{pin};
        LinearLayout content = new LinearLayout(a);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(pin, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AppUpdateHelper.showInputSheet(a, "开启青少年模式", content, "开启", false, this);
    }

    /**
     * Starts the target screen from the settings activity with a plain intent that carries no
     * extras.
     */
    public void open(Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }
}
