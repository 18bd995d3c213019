/*
 * Drives a password-reset screen: onCreate binds views and click listeners, submit checks the
 * phone number, code and new password in a fixed order and then sends a POST to
 * auth/password/reset, and tickCountdown redraws the resend button on a one-second delay. The
 * submitting flag, set through setSubmitting, blocks a second submit while one is in flight. The
 * countdown value and the main-thread handler are shared by the resend timer and onDestroy, which
 * clears any pending posts.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import org.json.JSONObject;

import unnamed.SearchSubmitListener;
import unnamed.ApiClientFactory;
import unnamed.ResetClickListener;
import unnamed.SwitchRunnable;
import unnamed.FocusHighlightListener;
import unnamed.HttpClient;
import unnamed.ShakeEndAction;
import unnamed.ViewUtils;
import unnamed.AnimationUtil;
import unnamed.JsonUtils;
import unnamed.DialogHost;
import unnamed.ResponseParser4;
import unnamed.TipBar;

/**
 * 找回密码：手机号 + 验证码 + 新密码（两次）。
 */
public class ResetPasswordActivity extends BaseActivity {

    public static final int MODE_DEFAULT;
    public EditText accountInput, codeInput, passwordInput, confirmInput;
    public TextView sendCodeButton, submitButton;
    public ImageView eyeButton;
    public boolean passwordVisible;
    /**
     * Seconds left before the code can be resent; tickCountdown shows this value, then lowers it
     * by one.
     */
    public int countdown;
    public boolean sendingCode, submitting;
    /**
     * Bound to the main looper so delayed posts run on the UI thread and may touch views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    static {
        MODE_DEFAULT = 0;
    }

    public static void bindRowFocus(View row, EditText input) {
        // If either view is missing, no highlight listener is attached and nothing fails.
        if (row != null && input != null) {
            input.setOnFocusChangeListener(new FocusHighlightListener(row, (byte) 1));
        }
    }

    // 输入有误时左右抖动提示
    public static void shake(View view) {
        if (view == null) {
            return;
        }
        // Cancelling first stops a shake that is still running, so a repeated error does not stack
        // offsets.
        view.animate().cancel();
        long duration = AnimationUtil.duration(R.integer.motion_dur_shake, view);
        // The first leg moves the view 8 px right; ShakeEndAction continues from there with the
        // same duration.
        view.animate().translationX(8.0F).setDuration(duration)
                .withEndAction(new ShakeEndAction(view, duration, (byte) 6)).start();
    }

    public final void setSubmitting(boolean value) {
        submitting = value;
        TextView button = submitButton;
        if (button == null) {
            return;
        }
        // The button is disabled and dimmed to 0.6 while busy, so it cannot fire twice.
        button.setEnabled(!value);
        submitButton.setAlpha(value ? 0.6F : 1.0F);
        submitButton.setText(value ? "重置中…" : "重置密码");
    }

    // 找回密码

    public final void submit() {
        // Re-entry guard; setSubmitting(true) below turns it on before the request is sent.
        if (submitting) return;
        String account = ViewUtils.getTrimmedText(accountInput);

        String err = null;
        if (account == null || account.isEmpty()) err = "请填写手机号";
        else if (!account.matches("^1\\d{10}$")) err = "手机号应为 1 开头的 11 位数字";

        if (err != null) {
            TipBar.show(this, err);
            accountInput.requestFocus();
            shake(accountInput);
            return;
        }
        String code = ViewUtils.getTrimmedText(codeInput);
        // Only the length is checked, so any six characters pass.
        if (code.length() != 6) {
            TipBar.show(this, "请填写 6 位验证码");
            codeInput.requestFocus();
            shake(codeInput);
            return;
        }
        // The password is not trimmed, so spaces count toward the 8 to 64 character limit.
        String pwd = passwordInput.getText().toString();
        if (pwd.length() < 8) {
            TipBar.show(this, "密码至少 8 位");
            passwordInput.requestFocus();
            shake(passwordInput);
            return;
        }
        if (pwd.length() > 64) {
            TipBar.show(this, "密码最多 64 位");
            passwordInput.requestFocus();
            shake(passwordInput);
            return;
        }
        String confirm = confirmInput.getText().toString();
        if (!pwd.equals(confirm)) {
            TipBar.show(this, "两次输入的密码不一致");
            confirmInput.requestFocus();
            shake(confirmInput);
            return;
        }
        // 密码强度：不能是纯数字或纯英文
        if (pwd.matches("^\\d+$") || pwd.matches("^[a-zA-Z]+$")) {
            TipBar.show(this, "密码不能是纯数字或纯字母，混合两种以上更安全");
            passwordInput.requestFocus();
            return;
        }

        JSONObject body = JsonUtils.of(
                "account", account, "code", code, "password", pwd);
        // The flag is set before the request, so taps made during the call are ignored.
        setSubmitting(true);
        HttpClient api = (HttpClient) ApiClientFactory.get(this);
        api.request("POST", "auth/password/reset", body, new ResponseParser4((byte) 2), new DialogHost(
                (byte) 1, this, account, false));
    }

    // 验证码重发倒计时，每秒刷新一次
    public final void tickCountdown() {
        TextView button = sendCodeButton;
        if (button != null) {
            // With countdown at 60, this shows 60s, stores 59 and posts a SwitchRunnable one
            // second later; at 0, the original label and full opacity come back.
            if (countdown > 0) {
                button.setText(countdown + "s 后重发");
                sendCodeButton.setAlpha(0.5F);
                countdown--;
                SwitchRunnable next = new SwitchRunnable(this, (byte) 5);
                handler.postDelayed(next, 1000L);
                return;
            }
            countdown = 0;
            button.setText("获取验证码");
            sendCodeButton.setAlpha(1.0F);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_password);

        accountInput = findViewById(R.id.input_account);
        codeInput = findViewById(R.id.input_code);
        passwordInput = findViewById(R.id.input_password);
        confirmInput = findViewById(R.id.input_confirm);
        sendCodeButton = findViewById(R.id.btn_send_code);
        submitButton = findViewById(R.id.btn_submit);
        eyeButton = findViewById(R.id.btn_eye);

        // 可能带入预填手机号
        String seeded = getIntent().getStringExtra("account");
        // A prefilled number puts the cursor at its end and moves focus to the code field.
        if (seeded != null && !seeded.isEmpty()) {
            accountInput.setText(seeded);
            accountInput.setSelection(seeded.length());
            codeInput.requestFocus();
        }

        // One listener class serves all four buttons, and the byte tag tells them apart.
        findViewById(R.id.btn_back).setOnClickListener(new ResetClickListener(this, (byte) 0));
        sendCodeButton.setOnClickListener(new ResetClickListener(this, (byte) 1));
        submitButton.setOnClickListener(new ResetClickListener(this, (byte) 2));
        eyeButton.setOnClickListener(new ResetClickListener(this, (byte) 3));

        bindRowFocus(findViewById(R.id.row_account), accountInput);
        bindRowFocus(findViewById(R.id.row_code), codeInput);
        bindRowFocus(findViewById(R.id.row_password), passwordInput);
        bindRowFocus(findViewById(R.id.row_confirm), confirmInput);
        confirmInput.setOnEditorActionListener(new SearchSubmitListener(this, (byte) 9));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown post so it cannot run on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

}
