/*
 * Lets a logged-in user request deletion of their account, confirming identity either by password
 * or by an SMS code sent to the bound phone. It also lists which data is removed and which is
 * kept. switchMode toggles between the password and code input boxes. sendCode asks the server for
 * a code and then drives a once-per-second countdown through the main-thread handler. The
 * countdown, sendingCode and deleting fields together decide when the send and delete buttons may
 * act, and setDeleting locks the controls while a deletion is underway.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.DeleteAccountCallback;
import unnamed.DeleteAccountClickListener;
import unnamed.DispatchRunnable;
import unnamed.HttpClient;
import unnamed.ListenerHolder;
import unnamed.SessionManager;
import unnamed.ToastUtil;

/**
 * 申请注销账号：通过密码或短信验证码验证身份，并填写申请理由。
 */
public class DeleteAccountActivity extends BaseActivity {

    public static final int NONE = 0;

    public EditText passwordInput, codeInput, reasonInput;
    public TextView sendCodeButton, codeHint, deleteButton, cancelButton;
    public View passwordBox, codeBox;

    /** true = 用验证码；false = 用密码 */
    public boolean codeMode = false;
    /**
     * Seconds left before another code may be sent; any value above 0 blocks sendCode.
     */
    public int countdown;
    /**
     * Bound to the main looper so countdown ticks update views on the UI thread; onDestroy empties
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bound phone number; while it is empty, code sending turns into a fetch of the current user.
     */
    public String phone = "";
    public boolean sendingCode;
    public boolean deleting;
    public boolean confirmed;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);

        // Finishes without a message; views stay unassigned, which tickCountdown's null check
        // tolerates.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            finish();
            return;
        }

        passwordBox = findViewById(R.id.box_password);
        codeBox = findViewById(R.id.box_code);
        passwordInput = findViewById(R.id.input_password);
        codeInput = findViewById(R.id.input_code);
        reasonInput = findViewById(R.id.input_reason);
        sendCodeButton = findViewById(R.id.btn_send_code);
        codeHint = findViewById(R.id.code_hint);
        deleteButton = findViewById(R.id.btn_delete);
        cancelButton = findViewById(R.id.btn_cancel);

        // 注销后删除的数据与需留存的数据
        ((TextView) findViewById(R.id.will_delete)).setText(
                "· 你的账号与登录信息\n" +
                "· 你发布的帖子、评论、表白\n" +
                "· 你的二手商品、职位、店铺\n" +
                "· 关注、拉黑、收藏、点赞、投票、浏览记录\n" +
                "· 通知、私信、客服会话\n" +
                "· 任务、签到、邀请等成长数据");
        ((TextView) findViewById(R.id.will_keep)).setText(
                "以下数据依《电子商务法》《网络安全法》等规定需留存，但其中的收货信息、IP 地址、设备标识会被匿名化处理，不再能关联到你个人：\n\n" +
                "· 已完成/已发货的订单记录\n" +
                "· VIP 等交易记录\n" +
                "· 内容审核与安全审计日志\n" +
                "· 登录日志");

        findViewById(R.id.btn_back).setOnClickListener(new DeleteAccountClickListener(this, (byte) 0));
        cancelButton.setOnClickListener(new DeleteAccountClickListener(this, (byte) 1));
        findViewById(R.id.btn_use_code).setOnClickListener(new DeleteAccountClickListener(this, (byte) 2));
        findViewById(R.id.btn_use_password).setOnClickListener(new DeleteAccountClickListener(this, (byte) 3));
        sendCodeButton.setOnClickListener(new DeleteAccountClickListener(this, (byte) 4));
        deleteButton.setOnClickListener(new DeleteAccountClickListener(this, (byte) 5));

        // The same current-user fetch is repeated later by switchMode and sendCode whenever phone
        // is still empty.
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).fetchCurrentUser(new DeleteAccountCallback(this, (byte) 0));
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new ListenerHolder(this, (byte) 3));
    }

    /** 切换验证方式：0=密码 1=验证码 */
    public final void switchMode(int mode) {
        // Returns early when the requested mode is already active. Example: codeMode false maps to
        // 0, so calling with mode 0 does nothing.
        if ((codeMode ? 1 : 0) == mode) return;
        this.codeMode = mode != 0;
        this.passwordBox.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        this.codeBox.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        if (mode == 1 && phone.isEmpty()) {
            ApiClient client = ApiClientFactory.get(this);
            ((HttpClient) client).fetchCurrentUser(new DeleteAccountCallback(this, (byte) 0));
        }
    }

    public final void sendCode() {
        // Ignores taps during a countdown, while a send is pending, or while deleting.
        if (countdown > 0 || sendingCode || deleting) return;
        // With no phone yet, this fetches the user instead of sending and does not set
        // sendingCode, so the user can tap again later.
        if (phone.isEmpty()) {
            ToastUtil.showTip(this, "正在获取绑定手机号…");
            ApiClient client = ApiClientFactory.get(this);
            ((HttpClient) client).fetchCurrentUser(new DeleteAccountCallback(this, (byte) 1));
            return;
        }
        sendingCode = true;
        sendCodeButton.setAlpha(0.5f);
        sendCodeButton.setText("发送中…");
        ApiClient client = ApiClientFactory.get(this);
        ((HttpClient) client).requestVerificationCode("phone", phone, "reset", new DeleteAccountCallback(this, (byte) 2));
    }

    /**
     * Shows the current count, decrements it, and reschedules itself after 1000 ms. Example: at 60
     * it shows "60 秒后重发" and leaves 59. After showing 1 the value becomes 0, and the next tick
     * restores "获取验证码".
     */
    public final void tickCountdown() {
        if (sendCodeButton == null) return;
        if (countdown <= 0) {
            sendCodeButton.setText("获取验证码");
            // At the idle label the button stays dimmed while no phone is known.
            sendCodeButton.setAlpha(phone.isEmpty() ? 0.5f : 1f);
            return;
        }
        sendCodeButton.setText(countdown + " 秒后重发");
        sendCodeButton.setAlpha(0.5f);
        countdown--;
        handler.postDelayed(new DispatchRunnable(this, (byte) 24), 1000);
    }

    /**
     * Disables delete, cancel and code sending together, so no second action can start
     * mid-deletion.
     */
    public final void setDeleting(boolean deleting) {
        this.deleting = deleting;
        deleteButton.setEnabled(!deleting);
        deleteButton.setAlpha(deleting ? 0.6f : 1f);
        deleteButton.setText(deleting ? "正在注销…" : "永久删除我的账号");
        cancelButton.setEnabled(!deleting);
        cancelButton.setAlpha(deleting ? 0.6f : 1f);
        sendCodeButton.setEnabled(!deleting);
    }

    @Override
    public final void onDestroy() {
        // Drops pending countdown ticks so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** 手机号脱敏：保留前 3 位和后 4 位，中间替换为 ****。 */
    public static String maskPhone(String phone) {
        if (phone == null) return "";
        return phone.length() < 7 ? phone
                : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
