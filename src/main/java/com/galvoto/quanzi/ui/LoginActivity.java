/*
 * Drives a two-mode sign-in screen. Mode 0 signs in with a phone number and an SMS code in two
 * steps: first the phone, then the code plus an optional invite code. Mode 1 signs in with a phone
 * number or email and a password. onCreate binds the views, picks a status-bar controller for the
 * running SDK, wires the click and editor-action listeners and lays out the starting mode.
 * updateModeUi and setSubmitting both read loginMode and codeSent, so they are called after those
 * fields change to keep the visible rows and the submit label in step. submitLogin checks the
 * current step's inputs, then calls requestSmsCode or posts to auth/login_code or auth/login with
 * a LoginResultCallback.
 */
package com.galvoto.quanzi.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;

import java.util.Locale;

import org.json.JSONObject;

import unnamed.Api23WindowInsets;
import unnamed.Api26WindowInsets;
import unnamed.Api30StatusBarController;
import unnamed.AnimationUtil;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.ErrorLogger;
import unnamed.FocusHighlightListener;
import unnamed.FontLoaderTask;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.LegacyLightStatusBarController;
import unnamed.LegalLinkSpan;
import unnamed.ListUtils;
import unnamed.LoginClickListener;
import unnamed.LoginEditorActionListener;
import unnamed.LoginResultCallback;
import unnamed.ResponseConverter;
import unnamed.SendCodeResultCallback;
import unnamed.ShakeEndAction;
import unnamed.StatusBarControllerBase;
import unnamed.TipBar;
import unnamed.ViewUtils;

/** 登录 —— 两个场景：手机号验证码（未注册的手机号自动创建账号，可填邀请码）、密码登录。 */
public class LoginActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    // loginMode: 0=手机号(无密码), 1=密码
    public int loginMode = 0;
    /**
     * codeSent splits phone mode into step one (enter the phone) and step two (enter the code);
     * updateModeUi, setSubmitting and submitLogin all branch on it.
     */
    public boolean codeSent = false;
    /**
     * Holds the account submitted for code login, captured just before that request is sent.
     */
    public String pendingAccount = "";
    /**
     * When non-empty, this number is shown in the code-step subtitle; an empty value falls back to
     * a generic sent message.
     */
    public String sentPhone = "";

    public boolean restoreFlag;


    /**
     * Any value above zero makes requestSmsCode refuse to send again; tickCountdown counts it down
     * and resetSendButton zeroes it.
     */
    public int countdownSeconds = 0;
    public final String placeholder = "";
    /**
     * Bound to the main looper so posted tasks run on the UI thread; onDestroy clears its queue.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true when a code request is issued, so requestSmsCode refuses a second request while the
     * first is in flight.
     */
    public boolean sendingCode = false;

    public EditText accountInput, passwordInput, codeInput, inviteInput;
    public TextView sendCodeButton, channelButton, titleView, subtitleView, submitButton, forgotButton;
    public CheckBox termsCheckBox;
    public View accountRow, passwordRow, codeRow, inviteRow;
    public ImageView eyeButton;

    /**
     * 给输入框绑定焦点监听：聚焦时整行高亮
     */
    public static void bindFocusHighlight(final View row, EditText input) {
        // Null rows or inputs are skipped, so a missing row causes no crash.
        if (row == null || input == null) {
            return;
        }
        input.setOnFocusChangeListener(new FocusHighlightListener(row, (byte) 0));


    }

    /**
     * 字段报错：输入框行描边变红 + 抖动（让用户知道哪一格错了）
     */
    public static void showFieldError(View row, EditText input) {
        if (row == null || input == null) {
            return;
        }
        row.setBackgroundResource(com.galvoto.quanzi.R.drawable.bg_field_error);
        shakeView(input);
    }

    /**
     * 左右短抖，提示不可提交/校验失败
     */
    public static void shakeView(View view) {
        if (view == null) {
            return;
        }
        // Cancelling first stops a shake still in progress from stacking a second offset on top of
        // it.
        view.animate().cancel();
        long d = AnimationUtil.getDurationMillis(com.galvoto.quanzi.R.integer.motion_dur_shake, view);
        // Moves 8 px to the right, then hands the rest of the motion to ShakeEndAction with the
        // same per-step duration.
        view.animate().translationX(8f).setDuration(d).withEndAction(new ShakeEndAction(view, d, (byte) 5)).start();
    }

    /**
     * 按当前模式刷新界面（标题/副标题/输入框/可见区域）
     */
    public final void updateModeUi() {
        // Mode 1 is tested before codeSent, so a codeSent left true from phone mode has no effect
        // on the password layout.
        if (loginMode == 1) {
            // 密码登录：账号(手机号/邮箱)+密码，忘记密码
            titleView.setText("密码登录");
            subtitleView.setText("用手机号或邮箱登录");
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
            accountInput.setHint("手机号或邮箱");
            // An empty filter array removes the 11-character limit set for phone mode, so longer
            // email addresses can be typed.
            accountInput.setFilters(new InputFilter[0]);
            setViewVisible(accountRow, true);
            setViewVisible(passwordRow, true);
            setViewVisible(codeRow, false);
            setViewVisible(inviteRow, false);
            setViewVisible(forgotButton, true);
            channelButton.setText("用手机号验证码登录");
            channelButton.setVisibility(View.VISIBLE);
        } else if (!codeSent) {
            // 手机号(无密码)：先填手机号
            titleView.setText("手机号登录");
            subtitleView.setText("未注册的手机号将自动创建账号");
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            accountInput.setHint("请输入手机号");
            // Caps the phone field at 11 characters, matching the 11-digit check in requestSmsCode
            // and submitLogin.
            accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            setViewVisible(accountRow, true);
            setViewVisible(passwordRow, false);
            setViewVisible(codeRow, false);
            setViewVisible(inviteRow, false);
            setViewVisible(forgotButton, false);
            channelButton.setText("用密码登录");
            channelButton.setVisibility(View.VISIBLE);
        } else {
            // 手机号(无密码)：已发验证码 → 输入码+邀请码
            titleView.setText("输入验证码");
            // With sentPhone "12345678901" the subtitle names that number; with an empty value it
            // shows the generic message.
            subtitleView.setText(sentPhone.isEmpty() ? "验证码已发送，请查收短信" : "验证码已发送至 " + sentPhone);
            // The account row is hidden, not cleared, so submitLogin can still read the phone
            // number from it in the code step.
            setViewVisible(accountRow, false);
            setViewVisible(passwordRow, false);
            setViewVisible(codeRow, true);
            setViewVisible(inviteRow, true);
            setViewVisible(forgotButton, false);
            channelButton.setText("返回修改手机号");
            channelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复获取验证码按钮的初始态
     */
    public final void resetSendButton() {
        if (sendCodeButton == null) {
            return;
        }
        // Zeroing the counter is what allows a resend, since requestSmsCode refuses while it is
        // above zero.
        countdownSeconds = 0;
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setAlpha(1f);
    }

    /**
     * 发验证码接口：手机号场景下调用。
     *
     * @param isException 由提交按钮触发时为 true：已发过码时直接进入输入验证码步骤
     */
    public final void requestSmsCode(boolean isException) {
        // 账号登录场景不需要发验证码
        if (loginMode != 0) {
            // Re-enables a submit button a caller may have disabled, because no request follows.
            setSubmitting(false);
            return;
        }
        // 防止重复点击和并发请求
        if (countdownSeconds > 0 || sendingCode) {
            // 已在倒计时或发送中：不再重发
            if (isException) {
                // A repeated submit during a countdown or a pending send jumps straight to the
                // code step instead of sending a second SMS.
                codeSent = true;
                updateModeUi();
                setSubmitting(false);
                TipBar.showTip(this, "验证码已发过，如需换个号码请返回修改后重发");
            }
            return;
        }
        String phone = ViewUtils.getTrimmedText(accountInput);
        if (phone.isEmpty()) {
            TipBar.showTip(this, "请先填写手机号");
            accountInput.requestFocus();
            setSubmitting(false);
            return;
        }
        // Requires a 1 followed by exactly ten digits: "12345678901" passes, while "1234567890"
        // (ten digits) or "22345678901" fails.
        String phoneError = phone.isEmpty() ? "请填写手机号" : phone.matches("^1\\d{10}$") ? null : "手机号应为 1 开头的 11 位数字";
        if (phoneError != null) {
            TipBar.showTip(this, phoneError);
            accountInput.requestFocus();
            showFieldError(accountRow, accountInput);
            setSubmitting(false);
            return;
        }
        // Set before the request, so a second tap that arrives before any result sees the flag and
        // returns early.
        sendingCode = true;
        sendCodeButton.setAlpha(0.5f);
        sendCodeButton.setText("发送中…");
        try {
            ApiClient client = ApiClientFactory.create(this);
            SendCodeResultCallback callback = new SendCodeResultCallback(this, phone, isException, (byte) 3);
            ((HttpClient) client).requestVerificationCode("phone", phone, "login", callback);
        } catch (Throwable e) {
            // Any failure while building or starting the request undoes the sending state, so the
            // user can try again.
            sendingCode = false;
            ErrorLogger.logError(e);
            resetSendButton();
            setSubmitting(false);
            TipBar.showTip(this, "发送失败，请重试");
        }
    }

    /**
     * 提交中：按钮置灰并显示等待文案（防重复点）
     */
    public final void setSubmitting(boolean submitting) {
        if (submitButton == null) {
            return;
        }
        // submitLogin's first check relies on this disabled state to drop repeat taps.
        submitButton.setEnabled(!submitting);
        submitButton.setAlpha(submitting ? 0.6f : 1f);
        String normal;
        if (loginMode == 1 || codeSent) {
            normal = "登录";
        } else {
            normal = "下一步";
        }
        // Phone mode before a code is sent shows 下一步, or 发送中… while submitting; password mode and
        // the code step show 登录, or 登录中….
        submitButton.setText(submitting ? (loginMode == 1 || codeSent ? "登录中…" : "发送中…") : normal);
    }

    /**
     * 提交登录：密码登录场景1（直登）；手机号场景0第一步=发验证码，第二步=登录。
     */
    public final void submitLogin() {
        // Returns while a previous submit is still in flight, since setSubmitting(true) disabled
        // the button.
        if (submitButton != null && !submitButton.isEnabled()) {
            return;
        }
        // A missing checkbox counts as unchecked, so submitting stays blocked until the terms box
        // exists and is ticked.
        if (termsCheckBox == null || !termsCheckBox.isChecked()) {
            TipBar.showTip(this, "请先阅读并同意《隐私政策》与《用户协议》");
            shakeView(termsCheckBox);
            return;
        }
        String account = ViewUtils.getTrimmedText(accountInput);
        if (TextUtils.isEmpty(account)) {
            TipBar.showTip(this, loginMode == 1 ? "请填写手机号或邮箱" : "请填写手机号");
            accountInput.requestFocus();
            return;
        }

        // ── 场景 0：第一步（发验证码前校验手机号格式） ──
        if (loginMode == 0 && !codeSent) {
            // 第一步提交 = 先发验证码
            String phoneError = account == null || account.isEmpty() ? "请填写手机号" : account.matches("^1\\d{10}$") ? null : "手机号应为 1 开头的 11 位数字";
            if (phoneError != null) {
                TipBar.showTip(this, phoneError);
                accountInput.requestFocus();
                showFieldError(accountRow, accountInput);
                return;
            }
            // Disables the button before sending. Each early return and the failure path in
            // requestSmsCode call setSubmitting(false); on a successful send the button stays
            // disabled here.
            setSubmitting(true);
            requestSmsCode(true);
            return;
        }

        // ── 场景 0：走验证码登录 ──
        if (loginMode == 0) {
            String code = ViewUtils.getTrimmedText(codeInput);
            // Only the trimmed length is checked, so any six characters pass this step.
            if (code.length() != 6) {
                TipBar.showTip(this, "请填写 6 位验证码");
                codeInput.requestFocus();
                return;
            }
            // The invite code is optional; when the row is absent it becomes an empty string and
            // no invite_code field is sent.
            String inviteCode = inviteInput != null ? ViewUtils.getTrimmedText(inviteInput) : "";
            pendingAccount = account;
            setSubmitting(true);
            ApiClient c = ApiClientFactory.create(this);
            LoginResultCallback cb = new LoginResultCallback(this, (byte) 1);
            JSONObject body = JsonUtils.buildObject("account", account, "code", code, // 传手机号
                    "device", "android");

            if (!TextUtils.isEmpty(inviteCode) && !inviteCode.trim().isEmpty()) {
                try {
                    // Sent trimmed and upper-cased with a fixed locale, so " ab12c " becomes
                    // "AB12C"; if the put fails, the error is ignored and login goes on without
                    // it.
                    body.put("invite_code", inviteCode.trim().toUpperCase(Locale.US));
                } catch (Exception ignore) {
                }
            }
            ((HttpClient) c).request("POST", "auth/login_code", body.toString(), new ResponseConverter((byte) 21), cb);
            // Returning here keeps phone mode from falling through to the password checks below.
            return;
        }


        // Only accounts containing @ get the email checks; anything else, such as a phone number,
        // goes straight to the password check.
        if (account.contains("@")) {
            String accountError;
            if (account.isEmpty()) {
                accountError = "请填写邮箱";
            } else {
                int at = account.indexOf('@');
                if (at <= 0 || at != account.lastIndexOf('@')) {
                    accountError = "邮箱格式不对，检查一下 @ 的位置";
                } else if (account.indexOf(' ') >= 0) {
                    accountError = "邮箱里不能有空格";
                } else {
                    String domain = account.substring(at + 1);
                    if (domain.isEmpty() || domain.indexOf('.') <= 0 || domain.endsWith(".")) {
                        accountError = "邮箱域名不完整，例如 yourname@qq.com";
                    } else if (account.length() > 254) {
                        accountError = "邮箱太长了";
                    } else {
                        accountError = null;
                    }
                }
            }
            if (accountError != null) {
                TipBar.showTip(this, accountError);
                accountInput.requestFocus();
                showFieldError(accountRow, accountInput);
                return;
            }
        }
        // The password is read untrimmed, so leading or trailing spaces are part of it and count
        // toward its length.
        String password = passwordInput.getText().toString();

        // Five characters is the minimum: "abcd" is refused and "abcde" goes through.
        if (password.length() < 5) {
            TipBar.showTip(this, "密码至少 5 位");
            passwordInput.requestFocus();
            return;
        }
        setSubmitting(true);
        ApiClient c = ApiClientFactory.create(this);
        // Uses different tags from the code-login path: 0 for LoginResultCallback and 22 for
        // ResponseConverter, against 1 and 21 there.
        LoginResultCallback cb = new LoginResultCallback(this, (byte) 0);
        ((HttpClient) c).request("POST", "auth/login", JsonUtils.buildObject("account", account, "password", password).toString(), new ResponseConverter((byte) 22), cb);
    }

    /**
     * 倒计时每秒刷新一次按钮文案，走完后复位按钮。
     */
    public final void tickCountdown() {
        if (sendCodeButton == null) {
            return;
        }
        if (countdownSeconds <= 0) {
            resetSendButton();
            return;
        }
        // Shows the value before decrementing. So, over repeated calls, a count of 3 displays 3s,
        // 2s and 1s, and the fourth call finds 0 and resets the button.
        sendCodeButton.setText(countdownSeconds + "s 后重发");
        sendCodeButton.setAlpha(0.5f);
        countdownSeconds--;
        // Posts a follow-up task one second later on the main-thread handler; onDestroy removes it
        // if it is still pending.
        uiHandler.postDelayed(new FontLoaderTask(this, (byte) 12), 1000L);
    }


    /**
     * 显示/隐藏视图
     */
    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 遮罩号码：123***45
     */
    public static String maskAccount(String account) {
        if (account == null) {
            return "";
        }
        String t = account.trim();
        // Five characters or fewer are returned unmasked, since the three leading and two trailing
        // characters that are kept would cover them.
        if (t.length() <= 5) {
            return t;
        }
        // Keeps the first three and last two characters: " abcdefgh " trims to "abcdefgh" and
        // becomes "abc***gh".
        return new StringBuilder(t.substring(0, 3)).append("***").append(t.substring(t.length() - 2)).toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.galvoto.quanzi.R.layout.activity_login);
        // 浅色状态栏：按系统版本选用对应的实现
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        ListUtils decorController = new ListUtils(decorView);
        int sdk = Build.VERSION.SDK_INT;
        StatusBarControllerBase statusBarController;
        // API 30 and up use the window's insets controller; that controller also needs the window
        // itself, which is assigned after construction.
        if (sdk >= 30) {
            Api30StatusBarController api30 = new Api30StatusBarController(window.getInsetsController(), decorController);
            statusBarController = api30;
            api30.window = window;
        } else {
            // Below API 30 the controller is chosen by range: one for 26 to 29, one for 23 to 25,
            // and the legacy one for anything older.
            statusBarController = sdk >= 26 ? new Api26WindowInsets(window, decorController)
                    : sdk >= 23 ? new Api23WindowInsets(window, decorController)
                    : new LegacyLightStatusBarController(window, decorController);
        }
        statusBarController.setLightStatusBar(true);
        accountInput = (EditText) findViewById(com.galvoto.quanzi.R.id.input_account);
        passwordInput = (EditText) findViewById(com.galvoto.quanzi.R.id.input_password);
        codeInput = (EditText) findViewById(com.galvoto.quanzi.R.id.input_code);
        inviteInput = (EditText) findViewById(com.galvoto.quanzi.R.id.input_invite);
        sendCodeButton = (TextView) findViewById(com.galvoto.quanzi.R.id.btn_send_code);
        channelButton = (TextView) findViewById(com.galvoto.quanzi.R.id.btn_channel);
        accountRow = findViewById(com.galvoto.quanzi.R.id.row_account);
        passwordRow = findViewById(com.galvoto.quanzi.R.id.row_password);
        codeRow = findViewById(com.galvoto.quanzi.R.id.row_code);
        inviteRow = findViewById(com.galvoto.quanzi.R.id.row_invite);
        eyeButton = (ImageView) findViewById(com.galvoto.quanzi.R.id.btn_eye);

        titleView = (TextView) findViewById(com.galvoto.quanzi.R.id.title);
        subtitleView = (TextView) findViewById(com.galvoto.quanzi.R.id.subtitle);
        submitButton = (TextView) findViewById(com.galvoto.quanzi.R.id.btn_submit);
        forgotButton = (TextView) findViewById(com.galvoto.quanzi.R.id.btn_forgot);

        sendCodeButton.setOnClickListener(new LoginClickListener(this, (byte) 0));
        channelButton.setOnClickListener(new LoginClickListener(this, (byte) 1));
        findViewById(com.galvoto.quanzi.R.id.btn_forgot).setOnClickListener(new LoginClickListener(this, (byte) 2));

        // 输入框聚焦：整行高亮
        bindFocusHighlight(accountRow, accountInput);
        bindFocusHighlight(codeRow, codeInput);
        bindFocusHighlight(passwordRow, passwordInput);
        bindFocusHighlight(inviteRow, inviteInput);

        // 密码可见切换
        if (eyeButton != null && passwordInput != null) {
            eyeButton.setOnClickListener(new LoginClickListener(this, (byte) 5));
        }

        // 协议勾选：SpannableString 点「隐私政策」「用户协议」打开对应协议
        TextView termsText = (TextView) findViewById(com.galvoto.quanzi.R.id.terms_text);
        if (termsText != null) {
            String s = "我已阅读并同意《隐私政策》与《用户协议》";
            SpannableString spannable = new SpannableString(s);
            int p1 = s.indexOf("《隐私政策》"), p2 = s.indexOf("《用户协议》");
            if (p1 >= 0) {
                spannable.setSpan(new LegalLinkSpan(this, "privacy_policy"), p1, p1 + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (p2 >= 0) {
                spannable.setSpan(new LegalLinkSpan(this, "user_agreement"), p2, p2 + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            termsText.setText(spannable);
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight keeps LinkMovementMethod from painting a colored box over a
            // tapped link.
            termsText.setHighlightColor(android.graphics.Color.TRANSPARENT);
        }

        // 键盘回车动作
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this, (byte) 0));
        codeInput.setOnEditorActionListener(new LoginEditorActionListener(this, (byte) 1));
        inviteInput.setOnEditorActionListener(new LoginEditorActionListener(this, (byte) 2));

        submitButton.setOnClickListener(new LoginClickListener(this, (byte) 3));
        findViewById(com.galvoto.quanzi.R.id.btn_skip).setOnClickListener(new LoginClickListener(this, (byte) 4));

        // Assigned after the listeners are wired; submitLogin reads it only when clicked, by which
        // time it is set.
        termsCheckBox = (CheckBox) findViewById(com.galvoto.quanzi.R.id.check_terms);

        // 带 prefill_account 时切到密码登录模式并预填账号
        String prefill = getIntent().getStringExtra("prefill_account");
        if (prefill != null && !prefill.trim().isEmpty()) {
            // Setting mode 1 before updateModeUi makes the first layout the password form.
            loginMode = 1;
            accountInput.setText(prefill.trim());
            // Places the cursor after the prefilled text.
            accountInput.setSelection(accountInput.getText().length());
        }
        // Lays out the current mode, then sets the submit label for that mode, which also enables
        // the button.
        updateModeUi();
        setSubmitting(false);
        // 预填账号后直接把光标落到密码框
        if (prefill != null && !prefill.trim().isEmpty()) {
            // Focus goes to the password because the account is already filled.
            passwordInput.requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post, including a scheduled countdown task, so none
        // runs after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
    }




}
