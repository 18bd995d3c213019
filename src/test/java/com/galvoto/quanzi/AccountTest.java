/*
 * Robolectric tests that drive the account, settings and update screens against a stub API server.
 * Each test checks both what the UI shows and what the server then stores. Every test gets a new
 * server, and static state is cleared in @Before. The helpers find views by their visible text,
 * tap settings rows by binding them by hand, and treat the latest dialog as the open sheet. Work
 * that ends after a request is waited on with StartApp.await and a condition, never asserted
 * straight after a click.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.ui.AccountSecurityActivity;
import com.galvoto.quanzi.ui.DeleteAccountActivity;
import com.galvoto.quanzi.ui.DiagnosticsActivity;
import com.galvoto.quanzi.ui.LegalActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;
import com.galvoto.quanzi.ui.ResetPasswordActivity;
import com.galvoto.quanzi.ui.SetPasswordActivity;
import com.galvoto.quanzi.ui.SettingsActivity;
import com.galvoto.quanzi.util.UpdateDownloadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.AccountApi;
import stubs.ApiServer;
import stubs.Store;
import unnamed.AppUpdateHelper;
import unnamed.ChannelInfo;
import unnamed.SessionManager;
import unnamed.ShareHelper;
import unnamed.ToastUtil;
import unnamed.YouthModeManager;

/** Sign-in by password, passwords, account security, privacy, legal, settings, block list, update and diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    ApiServer server;
    /**
     * The Robolectric application, used to build intents and to get system services.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        // Each test runs against its own new stub server. The diagnostics test shows the app talks
        // to this server's base URL.
        server = StartApp.serve(false);
        // Static fields outlive a single test, so each one is reset here: the last tip, youth mode
        // state, the cached update, the share receiver flag and the per-post share throttle times.
        // Without this, a tip or throttle left by an earlier test could satisfy or block this
        // test's checks.
        ToastUtil.lastMessage = "";
        YouthModeManager.state = null;
        AppUpdateHelper.cachedUpdate = null;
        ShareHelper.receiverRegistered = false;
        ShareHelper.throttleTimes.clear();
        // FileProvider keeps each authority's roots for the process; each test has new app folders.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so reflection opens it. If the field were missing,
        // getDeclaredField would throw and every test would fail in setup.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** On a failure, what the server answered and the last tip. */
    @Rule
    public TestWatcher onFailure = new TestWatcher() {
        @Override
        protected void failed(Throwable e, Description d) {
            // Prints the request log and the last tip, so a timed-out await can be matched to what
            // was asked and shown.
            System.out.println(String.join("\n", server.log()) + "\nlast tip: " + tip());
        }
    };

    @After
    public void stop() throws Exception {
        // Runs after every test, pass or fail.
        server.shutdown();
    }

    // ---- sign-in and passwords ----

    @Test
    public void signsInWithPassword() throws Exception {
        // A user with a password gives the password channel someone to sign in as. The id is
        // compared at the end with the owner of the saved token.
        Store.User user = AccountApi.addUser(server, "13800003333", "pass1234");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen opens on another channel. One tap switches it to password login, which the
        // title check confirms.
        a.channelButton.performClick();
        assertEquals("密码登录", a.titleView.getText().toString());
        a.termsCheckBox.setChecked(true);
        a.accountInput.setText("13800003333");
        a.passwordInput.setText("pass1234");
        a.submitButton.performClick();
        // The result arrives after the request, not inside performClick, so the test waits for the
        // activity to finish.
        StartApp.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The stored token must map to this same server user, so the session came from this login.
        assertEquals(user.id, server.userOf(SessionManager.getInstance(a).getToken()).id);
    }

    /** No request without the terms ticked; a wrong password shows the server's message. */
    @Test
    public void loginNeedsTermsAndTheRightPassword() throws Exception {
        AccountApi.addUser(server, "13800003333", "pass1234");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.accountInput.setText("13800003333");
        // The first submit is made on the opening channel with the terms unticked, and it must
        // stop at the terms tip.
        a.submitButton.performClick();
        assertEquals("请先阅读并同意《隐私政策》与《用户协议》", tip());
        a.channelButton.performClick();
        a.termsCheckBox.setChecked(true);
        a.passwordInput.setText("wrong12");
        a.submitButton.performClick();
        // A wrong password keeps the screen open and leaves no session.
        StartApp.await(() -> tip().equals("账号或密码错误"));
        assertFalse(a.isFinishing());
        assertFalse(SessionManager.getInstance(a).isLoggedIn());
        // No code request was made, so the first submit never reached the network.
        assertEquals(0, server.count("POST auth/code"));
    }

    @Test
    public void newUserSetsAPasswordAfterCodeSignUp() throws Exception {
        // A new phone is signed up by code. The set-password screen it starts is taken from the
        // login's started-activity queue.
        LoginActivity login = StartApp.signIn(server, "13800004444");
        SetPasswordActivity a = (SetPasswordActivity) StartApp.start(shadowOf(login).getNextStartedActivity());
        a.passwordInput.setText("abc");
        a.confirmInput.setText("abc");
        a.submitButton.performClick();
        // Asserted at once with no await, so the length check runs locally before any request.
        assertEquals("密码至少 8 位", tip());
        a.passwordInput.setText("abc12345");
        a.confirmInput.setText("abc12345");
        a.submitButton.performClick();
        StartApp.await(() -> tip().equals("密码已设置"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Exactly one password PUT reached the server, and the stored hash is no longer empty.
        assertEquals(1, server.count("PUT users/me/password"));
        assertFalse(user("13800004444").passwordHash.isEmpty());
    }

    @Test
    public void resetsAForgottenPasswordByCode() throws Exception {
        Store.User user = AccountApi.addUser(server, "13800005555", "pass1234");
        // The old hash is kept to prove the reset replaced it.
        String before = user.passwordHash;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.channelButton.performClick();
        login.accountInput.setText("13800005555");
        login.forgotButton.performClick();
        ResetPasswordActivity a = (ResetPasswordActivity) StartApp.start(shadowOf(login).getNextStartedActivity());
        // Forgot-password carries the typed phone over to the reset screen.
        assertEquals("13800005555", a.accountInput.getText().toString());
        a.sendCodeButton.performClick();
        // The server makes a code when asked to send one. The test waits until it exists and then
        // types it in.
        StartApp.await(() -> !server.codeFor("13800005555").isEmpty());
        a.codeInput.setText(server.codeFor("13800005555"));
        a.passwordInput.setText("newpass12");
        a.confirmInput.setText("newpass12");
        a.submitButton.performClick();
        StartApp.await(a::isFinishing);
        assertEquals("密码已重置，请用新密码登录", tip());
        assertNotEquals(before, user.passwordHash);
    }

    /** 设置 → 修改密码 sends the code to the signed-in account; with it the password is changed. */
    @Test
    public void changesThePasswordFromSettingsByCode() throws Exception {
        Store.User user = AccountApi.addUser(server, "13800006666", "pass1234");
        String before = user.passwordHash;
        StartApp.signIn(server, "13800006666");
        SettingsActivity s = settings();
        click(s, "修改密码");
        // The settings row may start the screen only after async work, so the test waits for a
        // started activity before taking it.
        StartApp.await(() -> shadowOf(s).peekNextStartedActivity() != null);
        SetPasswordActivity a = (SetPasswordActivity) StartApp.start(shadowOf(s).getNextStartedActivity());
        // The code button has no field here, so it is found by its label in the window.
        click(a.getWindow().getDecorView(), "获取验证码");
        StartApp.await(() -> tip().equals("验证码已发送"));
        a.codeInput.setText(server.codeFor("13800006666"));
        a.passwordInput.setText("newpass12");
        a.confirmInput.setText("newpass12");
        a.submitButton.performClick();
        StartApp.await(() -> tip().equals("密码已修改"));
        assertNotEquals(before, user.passwordHash);
    }

    /** An unknown phone gets the server's message; an all-digit password is refused before any request. */
    @Test
    public void resetRefusesUnknownPhoneAndWeakPassword() throws Exception {
        // No user is added, so sending a code gets the server's unknown-account message.
        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        a.accountInput.setText("13800006666");
        a.sendCodeButton.performClick();
        StartApp.await(() -> tip().equals("这个账号还没有注册"));
        a.codeInput.setText("123456");
        a.passwordInput.setText("12345678");
        a.confirmInput.setText("12345678");
        // An all-digit password is refused locally, and no reset request is sent.
        a.submitButton.performClick();
        assertEquals("密码不能是纯数字或纯字母，混合两种以上更安全", tip());
        assertEquals(0, server.count("POST auth/password/reset"));
    }

    // ---- account security ----

    @Test
    public void accountSecurityBindsAnEmailAndUnbindsThePhone() throws Exception {
        StartApp.signIn(server, "13800001111");
        AccountSecurityActivity a = (AccountSecurityActivity) open(settings(), "账号与安全");
        // The phone is shown masked: the first three and the last four digits stay visible.
        StartApp.await(() -> a.phoneValue.getText().toString().equals("138****1111"));
        assertEquals("未绑定", a.emailValue.getText().toString());

        a.emailButton.performClick();
        // Binding is two sheets. The first takes the address, and the second takes the code the
        // server sends to it.
        StartApp.await(() -> sheetShows("绑定邮箱"));
        type(sheet(), "me@example.com");
        click(sheet(), "下一步");
        StartApp.await(() -> !server.codeFor("me@example.com").isEmpty());
        StartApp.await(() -> sheetShows("验证码"));
        type(sheet(), server.codeFor("me@example.com"));
        click(sheet(), "绑定");
        StartApp.await(() -> a.emailValue.getText().toString().equals("me@example.com"));
        assertEquals("绑定成功", tip());
        assertEquals("me@example.com", user("13800001111").email);

        // The phone can be unbound now because the email is a second login channel. Afterwards the
        // user is looked up by email, since the phone is empty.
        a.phoneButton.performClick();
        StartApp.await(() -> sheetShows("解绑手机号"));
        click(sheet(), "解绑");
        StartApp.await(() -> a.phoneValue.getText().toString().equals("未绑定"));
        assertEquals("已解绑", tip());
        assertEquals("", user("me@example.com").phone);
    }

    @Test
    public void theOnlyLoginChannelCannotBeUnbound() throws Exception {
        StartApp.signIn(server, "13800001111");
        AccountSecurityActivity a = (AccountSecurityActivity) open(settings(), "账号与安全");
        StartApp.await(() -> a.phoneValue.getText().toString().equals("138****1111"));
        // Only the phone is bound here, so the sheet refuses and no unbind request is sent.
        a.phoneButton.performClick();
        StartApp.await(() -> sheetShows("无法解绑"));
        assertEquals(0, server.count("PUT users/me/unbind"));
    }

    @Test
    public void exportedDataIsSavedAndSharedThroughTheFileProvider() throws Exception {
        StartApp.signIn(server, "13800001111");
        AccountSecurityActivity a = (AccountSecurityActivity) open(settings(), "账号与安全");
        a.exportButton.performClick();
        StartApp.await(() -> sheetShows("数据副本已生成"));
        // Export writes exactly one JSON file under the app's external export folder, and the file
        // holds the account's phone.
        File[] files = a.getExternalFilesDir("export").listFiles();
        assertEquals(1, files.length);
        String json = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"phone\":\"13800001111\""));
        click(sheet(), "分享 / 发送");
        // The chooser wraps the send intent. Its stream is a FileProvider content URI under the
        // export path, not a file path.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.galvoto.quanzi.fileprovider/export/" + files[0].getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** An empty or wrong code is refused; the right one deletes the account and ends the session. */
    @Test
    public void deletesTheAccountWithASmsCode() throws Exception {
        StartApp.signIn(server, "13800007777");
        DeleteAccountActivity a = (DeleteAccountActivity) open(settings(), "注销账户");
        // Waits until the screen has loaded the account's phone.
        StartApp.await(() -> a.phone.equals("13800007777"));
        // Switches to code verification before the first delete attempt.
        a.findViewById(R.id.btn_use_code).performClick();
        a.deleteButton.performClick();
        // An empty code is refused locally, with no await.
        assertEquals("请填写短信验证码", tip());
        a.sendCodeButton.performClick();
        StartApp.await(() -> tip().startsWith("验证码已发送"));
        // Builds a code that cannot match: 111111 when the server's code is 000000, and 000000
        // otherwise.
        a.codeInput.setText("000000".equals(server.codeFor("13800007777")) ? "111111" : "000000");
        a.deleteButton.performClick();
        // Delete asks for a confirming tap on a sheet before it sends.
        click(sheet(), "永久删除");
        StartApp.await(() -> tip().equals("验证码错误或已过期"));
        // After the wrong code, the account still exists.
        assertNotNull(user("13800007777"));
        a.codeInput.setText(server.codeFor("13800007777"));
        a.deleteButton.performClick();
        click(sheet(), "永久删除");
        // On success the receipt box shows a non-empty receipt, the user is gone on the server,
        // and the local session has ended.
        StartApp.await(() -> a.findViewById(R.id.success_box).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) a.findViewById(R.id.success_receipt)).getText().length() > 0);
        assertEquals(null, user("13800007777"));
        assertFalse(SessionManager.getInstance(a).isLoggedIn());
    }

    // ---- privacy and legal ----

    @Test
    public void privacyChangesAreSaved() throws Exception {
        StartApp.signIn(server, "13800001111");
        PrivacyActivity a = (PrivacyActivity) open(settings(), "隐私设置");
        // Waits until both settings groups have loaded before toggling.
        StartApp.await(() -> a.settings != null && a.recommend != null);
        toggleOf(a.switchContainer, "允许通过昵称被搜到").performClick();
        toggleOf(a.recommendContainer, "个性化推荐").performClick();
        // Save appears only once a switch has changed, and it hides again when the save completes.
        assertEquals(View.VISIBLE, a.saveButton.getVisibility());
        a.saveButton.performClick();
        StartApp.await(() -> a.saveButton.getVisibility() != View.VISIBLE);
        Store.User u = user("13800001111");
        assertFalse(u.privacy.getBoolean("privacy_searchable"));
        assertFalse(u.personalized);
    }

    @Test
    public void legalDocumentsOpenFromSettings() throws Exception {
        // Publishes version 2 of the user agreement as Markdown. The screen must render its body
        // and show the version.
        stubs.LegalApi.publish(server, "user_agreement", "用户协议", "2", "# 用户协议\n\n第二版的条款。\n");
        LegalActivity a = (LegalActivity) open(settings(), "用户协议");
        StartApp.await(() -> shows(a.bodyLayout, "第二版的条款。"));
        assertTrue(a.versionView.getText().toString(), a.versionView.getText().toString().contains("2"));

        // An empty type opens the list of documents instead of one document.
        LegalActivity list = (LegalActivity) StartApp.start(new Intent(app, LegalActivity.class).putExtra("type", ""));
        StartApp.await(() -> shows(list.listScroll, "第三方 SDK 清单"));
        assertTrue(shows(list.listScroll, "认证须知"));
    }

    // ---- settings ----

    @Test
    public void settingsShowsTheCacheSizeAndClearsIt() throws Exception {
        SettingsActivity s = settings();
        // With no session, the sign-in row is listed.
        assertNotNull(row(s, "登录 / 注册"));
        File junk = new File(s.getCacheDir(), "junk.bin");
        // A 4096-byte file makes the cache non-empty. The test waits until the size has been
        // computed before clearing.
        Files.write(junk.toPath(), new byte[4096]);
        StartApp.await(() -> !row(s, "清理缓存").description.equals("计算中…"));
        click(s, "清理缓存");
        StartApp.await(() -> !junk.exists() && row(s, "清理缓存").description.equals("已是最干净")); // the size is counted again after
    }

    @Test
    public void youthModeTurnsOnAndOffWithTheGuardianPin() throws Exception {
        StartApp.signIn(server, "13800001111");
        SettingsActivity s = settings();
        // The youth mode state must have loaded before the row is read.
        StartApp.await(() -> s.teenModeState != null);
        assertEquals("未开启", row(s, "青少年模式").description);
        click(s, "青少年模式");
        // pinInputs[0] is the PIN field of the sheet the row opened.
        EditText pin = s.pinInputs[0];
        pin.setText("12a4");
        click(sheet(), "开启");
        // A PIN with a letter sets an error on the field instead of showing a tip.
        assertEquals("请输入 4 位数字密码", pin.getError().toString());
        pin.setText("1234");
        click(sheet(), "开启");
        StartApp.await(() -> tip().equals("青少年模式已开启"));
        // Turning the mode on makes the row show the remaining time.
        assertEquals("剩 40 分钟", row(s, "青少年模式").description);
        assertTrue(AccountApi.youthActive(server, user("13800001111")));

        click(s, "青少年模式");
        click(sheet(), "关闭青少年模式");
        type(sheet(), "9999");
        click(sheet(), "关闭");
        // A wrong guardian PIN leaves the mode on. The second try reopens the row's sheet from the
        // start.
        StartApp.await(() -> tip().equals("监护人密码不对"));
        click(s, "青少年模式");
        click(sheet(), "关闭青少年模式");
        type(sheet(), "1234");
        click(sheet(), "关闭");
        StartApp.await(() -> tip().equals("青少年模式已关闭"));
        assertEquals("未开启", row(s, "青少年模式").description);
        assertFalse(AccountApi.youthActive(server, user("13800001111")));
    }

    @Test
    public void blockListShowsBlockedUsersAndUnblocks() throws Exception {
        StartApp.signIn(server, "13800001111");
        Store.User other = AccountApi.addUser(server, "13800002222", "pass1234");
        other.nickname = "小红";
        // The block is added straight into the server store, so no app request is involved.
        user("13800001111").blocked.add(other.id);
        Activity a = open(settings(), "黑名单");
        RecyclerView list = a.findViewById(R.id.recycler);
        StartApp.await(() -> shows(list, "小红"));
        click(list, "小红");
        // The label is tapped twice: once on the sheet the row opens, then on the dialog that tap
        // shows, since sheet() always takes the latest dialog.
        click(sheet(), "取消拉黑");
        click(sheet(), "取消拉黑");
        StartApp.await(() -> tip().equals("已取消拉黑"));
        // Once the last blocked user is removed, the list shows its empty view.
        StartApp.await(() -> a.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(user("13800001111").blocked.isEmpty());
    }

    // ---- app update ----

    @Test
    public void updateCheckWithNoNewerReleaseSaysSo() throws Exception {
        SettingsActivity s = settings();
        // The test expects version code 1 not to count as newer, so no download service is
        // started.
        AccountApi.publish(server, "1.0", 1, new byte[10], "当前版本");
        click(s, "检查更新");
        StartApp.await(() -> tip().equals("已是最新版本"));
        assertEquals(null, shadowOf(s).getNextStartedService());
    }

    @Test
    public void newReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = new byte[40000];
        // Filling the APK with a non-zero byte makes the later content comparison meaningful.
        Arrays.fill(apk, (byte) 7);
        AccountApi.publish(server, "1.1", 2, apk, "修复问题");
        SettingsActivity s = settings();
        click(s, "检查更新");
        StartApp.await(() -> tip().equals("开始下载新版本，可在通知栏查看进度"));
        Intent start = shadowOf(s).getNextStartedService();
        assertEquals(UpdateDownloadService.class.getName(), start.getComponent().getClassName());
        // Robolectric records the service start without running it, so the service is built and
        // onStartCommand is called by hand.
        UpdateDownloadService service = Robolectric.buildService(UpdateDownloadService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 209 is the download notification. The test waits until its title says the
        // download has completed.
        StartApp.await(() -> shadowOf(nm).getNotification(209) != null
                && "更新已下载完成".contentEquals(shadowOf(shadowOf(nm).getNotification(209)).getContentTitle()));
        // downloadState must reach state 2, and its path must hold exactly the published bytes.
        assertEquals(2, UpdateDownloadService.downloadState.state);
        File file = new File(UpdateDownloadService.downloadState.path);
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));

        PendingIntent tap = shadowOf(nm).getNotification(209).contentIntent;
        // The queue is cleared so the next activity read is the one the notification tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap.send();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.galvoto.quanzi.fileprovider/apk/app-update.apk", install.getData().toString());
        // The installer gets an APK MIME type, a FileProvider content URI and a read grant.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    // ---- share chooser ----

    /** Only a chooser result that names the picked app records the share, once per post within 5 s. */
    @Test
    public void aShareIsRecordedWhenTheChooserReportsTheApp() throws Exception {
        StartApp.signIn(server, "13800001111");
        SettingsActivity s = settings();
        // The chooser carries an IntentSender that reports back which app was picked.
        ShareHelper.shareWithChooser(s, 42, "看看这个", "https://example.com/p/42", null);
        IntentSender sender = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER);
        assertNotNull(sender);
        // A report with no chosen component records nothing, and the count is checked after
        // everything has settled.
        sender.sendIntent(s, 0, new Intent(), null, null);
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.count("POST shares"));

        ShareHelper.shareWithChooser(s, 42, "看看这个", "https://example.com/p/42", null);
        // Naming the picked app records the share once for post 42.
        Intent picked = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.chat", "ShareActivity"));
        shadowOf(s).getNextStartedActivity().<IntentSender>getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)
                .sendIntent(s, 0, picked, null, null);
        StartApp.await(() -> AccountApi.shareCount(server, "post", 42) == 1);

        // The same post shared again right away stays throttled, so there is still one POST.
        ShareHelper.shareWithChooser(s, 42, "看看这个", "https://example.com/p/42", null);
        shadowOf(s).getNextStartedActivity().<IntentSender>getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)
                .sendIntent(s, 0, picked, null, null);
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.count("POST shares"));
    }

    // ---- diagnostics ----

    @Test
    public void diagnosticsCheckTheServerTheAppTalksTo() throws Exception {
        DiagnosticsActivity a = (DiagnosticsActivity) StartApp.start(new Intent(app, DiagnosticsActivity.class));
        // The environment text shows the base URL of the stub server this test started.
        assertTrue(a.envText.getText().toString().contains(server.baseUrl()));
        a.findViewById(R.id.btn_run).performClick();
        StartApp.await(() -> a.summary.getText().toString().startsWith("检测完成"));
        // The first check item got HTTP 200 from a single health request, and the summary reports
        // none unreachable.
        assertEquals(200, a.items.get(0).status);
        assertEquals(1, server.count("GET health"));
        assertTrue(a.summary.getText().toString(), a.summary.getText().toString().contains("0 个不可达"));
    }

    // ---- helpers ----

    Store.User user(String account) {
        // Looks the user up by phone or by email, and returns null once the account is deleted.
        return AccountApi.user(server, account);
    }

    static String tip() {
        // ToastUtil keeps the last tip shown, and it is reset before each test.
        return ToastUtil.lastMessage;
    }

    SettingsActivity settings() throws Exception {
        return (SettingsActivity) StartApp.start(new Intent(app, SettingsActivity.class));
    }

    static ChannelInfo row(SettingsActivity s, String name) {
        // Linear search over the adapter's rows. Only ChannelInfo rows count, and null means there
        // is no such row.
        for (Object r : s.adapter.rows) {
            if (r instanceof ChannelInfo && ((ChannelInfo) r).name.equals(name)) return (ChannelInfo) r;
        }
        return null;
    }

    /** Taps a settings row as the list binds it. */
    static void click(SettingsActivity s, String name) {
        // A holder is created and bound by hand, so the tap goes through the adapter's own click
        // wiring even for a row not on screen.
        int at = s.adapter.rows.indexOf(row(s, name));
        if (at < 0) fail("no row " + name);
        RecyclerView.ViewHolder holder = s.adapter.createViewHolder(s.findViewById(R.id.recycler), s.adapter.getItemViewType(at));
        s.adapter.bindViewHolder(holder, at);
        holder.itemView.performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a settings row and opens the screen it starts. */
    static Activity open(SettingsActivity s, String name) throws Exception {
        click(s, name);
        // Takes the activity that the row's tap started.
        return StartApp.start(shadowOf(s).getNextStartedActivity());
    }

    static View sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails the test when no dialog is showing, which makes it unsuitable inside an await
        // condition.
        assertTrue(d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    static boolean sheetShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns false instead of failing, so it can be polled by StartApp.await.
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    /** The first shown text view whose text is text, else the first that contains it. */
    static View find(View view, String text) {
        View exact = find(view, text, true);
        // An exact match wins over an earlier view that only contains the text.
        return exact != null ? exact : find(view, text, false);
    }

    static View find(View view, String text, boolean exact) {
        // A hidden view and everything under it is skipped.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Edit texts are left out, so typed input never matches a label.
        if (view instanceof TextView && !(view instanceof EditText)) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first and in child order: the first match in the tree wins.
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Clicks the view showing text, or the nearest clickable parent. */
    static void click(View root, String text) {
        View v = find(root, text);
        // Walks up to the nearest ancestor with a click listener. If none has one, it stops at the
        // topmost View and clicks that.
        if (v == null) fail("nothing shows " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(View root, String text) {
        // Types into the first visible EditText, searching depth-first.
        EditText input = firstInput(root);
        if (input == null) fail("no input");
        input.setText(text);
    }

    static EditText firstInput(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstInput(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The switch in the row whose title is title. */
    static SwitchCompat toggleOf(ViewGroup container, String title) {
        // Only the container's direct children are searched, each matched by its title view.
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            TextView t = row.findViewById(R.id.title);
            if (t != null && t.getText().toString().equals(title)) return row.findViewById(R.id.toggle);
        }
        fail("no switch " + title);
        // Never reached, because fail throws.
        return null;
    }
}
