/*
 * Builds a set-password screen from the intent extras setup_token, auto_registered and account,
 * and onCreate turns a missing string extra into an empty one. An empty token switches the screen
 * to a reset flow. That flow inserts a verification-code row under the confirm field, and
 * resetMode keeps it from being built twice. A main-thread handler drives the one-second countdown
 * on the code button, and onDestroy clears every pending post. setSaving locks the submit button
 * while saving, and goToMain replaces the whole task with MainActivity.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.R;

import unnamed.ActionClickListener;
import unnamed.DeferredUiAction;
import unnamed.SetPasswordClickListener;

/**
 * 设置密码页；缺少 setup_token 时改为短信验证码重置密码。
 */
public class SetPasswordActivity extends BaseActivity {
    public static final int STATE_NONE;

    /**
     * These views are bound in onCreate. codeInput stays null unless addVerifyCodeRow finds a
     * LinearLayout around row_confirm.
     */
    public EditText passwordInput;
    public EditText confirmInput;
    public EditText codeInput;
    public TextView submitButton;
    public TextView subtitleView;

    /**
     * Never null after onCreate. Empty means there is no token, and that starts reset mode.
     */
    public String setupToken = "";
    /**
     * Set before the code row is built. It stays true even when no row could be inserted, so
     * codeInput can be null while this is true.
     */
    public boolean resetMode;
    public boolean autoRegistered;
    public String account = "";

    /**
     * Bound to the main looper, so posted countdown steps run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Seconds still to display. startCountdown shows this value and then decrements it, and a
     * value of zero or less restores the button.
     */
    public int countdownSeconds;
    public boolean requestPending;

    static {
        STATE_NONE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        // getStringExtra returns null when the extra is absent. Replacing null with an empty
        // string lets the isEmpty check below run without a null test.
        setupToken = getIntent().getStringExtra("setup_token");
        if (setupToken == null) setupToken = "";
        autoRegistered = getIntent().getBooleanExtra("auto_registered", false);
        account = getIntent().getStringExtra("account");
        if (account == null) {
            account = "";
        }

        passwordInput = findViewById(R.id.input_password);
        confirmInput = findViewById(R.id.input_confirm);
        submitButton = findViewById(R.id.btn_submit);
        subtitleView = findViewById(R.id.subtitle);

        if (autoRegistered) {
            TextView titleView = findViewById(R.id.title);
            titleView.setText("账号已创建，设个密码吧");
            subtitleView.setText("你的账号已经建好了。设置密码后，换手机或重装 App 都能用它登录。");
        }

        // Each of the three buttons gets its own SetPasswordClickListener instance, differing only
        // in the byte argument.
        findViewById(R.id.btn_back).setOnClickListener(new SetPasswordClickListener(this, (byte) 0));
        findViewById(R.id.btn_skip).setOnClickListener(new SetPasswordClickListener(this, (byte) 1));
        submitButton.setOnClickListener(new SetPasswordClickListener(this, (byte) 2));

        // A one-element array is a mutable holder that the eye button's listener receives; it
        // starts as false.
        final boolean[] visible = {false};
        findViewById(R.id.btn_eye).setOnClickListener(new ActionClickListener(this, visible, (byte) 21));

        // 没有 setup_token 时改走短信验证码
        if (setupToken.isEmpty()) {
            addVerifyCodeRow();
        }
    }

    /**
     * Turns the screen into reset mode and puts a code input with a send-code button directly
     * below the confirm row. A second call returns at once. When the confirm row's parent is not a
     * LinearLayout, only the title and subtitle change.
     */
    public final void addVerifyCodeRow() {
        if (resetMode) return;
        resetMode = true;
        // A missing or mistyped title view is ignored, so the rest of the reset setup still runs.
        try {
            TextView titleView = findViewById(R.id.title);
            titleView.setText("重置密码");
        } catch (Throwable ignored) {}
        subtitleView.setText("验证码已过期。重新收一条短信验证码，验证后即可设置新密码。");

        LinearLayout formContainer = null;
        ViewParent parent = findViewById(R.id.row_confirm).getParent();
        if (parent instanceof LinearLayout) {
            formContainer = (LinearLayout) parent;
        }
        if (formContainer == null) return;

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundResource(R.drawable.bg_field_normal);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes go through dpToPx. At density 2.0 the 48dp minimum becomes 96px.
        row.setMinimumHeight(dpToPx(48));
        row.setPadding(dpToPx(12), 0, dpToPx(4), 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.topMargin = dpToPx(12);

        codeInput = new EditText(this);
        codeInput.setHint("6 位验证码");
        // Restricts the keyboard to digits.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setMaxLines(1);
        codeInput.setBackground(null);
        codeInput.setTextSize(14);
        codeInput.setTextColor(getResources().getColor(R.color.text_primary));
        codeInput.setHintTextColor(getResources().getColor(R.color.text_hint));
        // Zero width with weight 1 gives the input all the space left after the button.
        row.addView(codeInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TextView btnCode = new TextView(this);
        btnCode.setText("获取验证码");
        btnCode.setTextSize(12);
        btnCode.setGravity(Gravity.CENTER);
        btnCode.setTextColor(getResources().getColor(R.color.brand));
        btnCode.setBackgroundResource(R.drawable.bg_action_pill);
        btnCode.setPadding(dpToPx(10), dpToPx(6), dpToPx(10), dpToPx(6));
        // The button passes itself to its listener.
        btnCode.setOnClickListener(new ActionClickListener(this, btnCode, (byte) 22));
        row.addView(btnCode);

        // Inserting at the confirm row's index plus one places the new row immediately after it.
        formContainer.addView(row, formContainer.indexOfChild(findViewById(R.id.row_confirm)) + 1, lp);
    }

    /**
     * Rounds to the nearest pixel. For example, 12dp at density 1.5 gives 18px, and 12dp at 2.625
     * gives 31.5, which rounds to 32.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void startCountdown(final TextView btn) {
        // Stops updating once the activity is finishing.
        if (isFinishing()) return;
        if (countdownSeconds <= 0) {
            btn.setAlpha(1f);
            btn.setText("获取验证码");
            return;
        }
        btn.setAlpha(0.5f);
        // With countdownSeconds at 60, the button reads "60s", the field drops to 59, and an
        // action is posted for one second later.
        btn.setText(countdownSeconds + "s");
        countdownSeconds--;
        handler.postDelayed(new DeferredUiAction(this, btn, (byte) 2), 1000);
    }

    public final void setSaving(boolean loading) {
        // Returns quietly if called before the button is bound.
        if (submitButton == null) return;
        submitButton.setEnabled(!loading);
        submitButton.setAlpha(loading ? 0.6f : 1f);
        submitButton.setText(loading ? "保存中…" : "保存并进入");
    }

    public final void goToMain() {
        // Does nothing when the activity is already closing, so MainActivity is not started twice.
        if (isFinishing() || isDestroyed()) return;
        android.content.Intent intent = new android.content.Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return here.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, so no countdown step runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
