/*
 * Shows the signed-in user's phone and email bindings, with the phone number masked, and decides
 * whether a binding may be removed. onCreate wires each button to a listener that takes this
 * activity. It then draws the rows from the still-empty fields and requests users/me with a
 * callback that also holds this activity. onResume requests again only while both phone and email
 * are still empty. confirmUnbind refuses to remove the only remaining login channel or a
 * QQ-generated email, and otherwise shows a confirmation sheet.
 */
package com.galvoto.quanzi.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.AccountSecurityCallback;
import unnamed.AccountSecurityClickListener;
import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.HttpClient;
import unnamed.MultiActionListener2;
import unnamed.ResponseConverter;
import unnamed.ViewUtils;

/**
 * 账号与安全：管理手机号 / 邮箱绑定。
 */
public class AccountSecurityActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS;
    /** Same neutral value under the name the dispatch classes use. */
    public static final int DEFAULT_MODE = 0;

    /**
     * All three start as empty strings rather than null, so the isEmpty checks in renderRows,
     * onResume and confirmUnbind are valid before any response arrives. qqNumber is read only by
     * the QQ-email rule in confirmUnbind.
     */
    public String phone = "", email = "", qqNumber = "";
    public TextView phoneValue, emailValue, phoneButton, emailButton, exportButton;
    public boolean dataLoaded;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle st) {
        super.onCreate(st);
        setContentView(R.layout.activity_account_security);
        phoneValue = findViewById(R.id.phone_value);
        emailValue = findViewById(R.id.email_value);
        phoneButton = findViewById(R.id.btn_phone);
        emailButton = findViewById(R.id.btn_email);
        exportButton = findViewById(R.id.btn_export);
        // One listener class serves every button here, told apart only by the byte code passed in.
        // Only the export button is null-checked, because the layout may lack it.
        findViewById(R.id.btn_back).setOnClickListener(new AccountSecurityClickListener(this, (byte) 0));
        // 数据导出入口（布局中可能没有该按钮）
        if (exportButton != null) exportButton.setOnClickListener(new AccountSecurityClickListener(this, (byte) 1));
        phoneButton.setOnClickListener(new AccountSecurityClickListener(this, (byte) 2));
        emailButton.setOnClickListener(new AccountSecurityClickListener(this, (byte) 3));
        // Rendering before the request fills both rows from the empty fields, so the unbound text
        // shows until the response arrives.
        renderRows();
        loadBindings();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 手机号和邮箱都还没有数据时重新拉取
        if (!phone.isEmpty() || !email.isEmpty()) return;
        loadBindings();
    }

    public final void loadBindings() {
        ((HttpClient) ApiClientFactory.getClient(AccountSecurityActivity.this)).request("GET", "users/me", null, new ResponseConverter((byte) 2),
        new AccountSecurityCallback(this, (byte) 1));
    }

    /** 把 phone / email 两个字段渲染到 UI 行 */
    public final void renderRows() {
        boolean hasPhone = !phone.isEmpty();
        boolean hasEmail = !email.isEmpty();
        phoneValue.setText(hasPhone ? maskPhone(phone) : "未绑定");
        phoneValue.setTextColor(getResources().getColor(hasPhone ? R.color.text_body : R.color.text_hint));
        phoneButton.setText(hasPhone ? "换绑 / 解绑手机号" : "绑定手机号");

        emailValue.setText(hasEmail ? email : "未绑定");
        emailValue.setTextColor(getResources().getColor(hasEmail ? R.color.text_body : R.color.text_hint));
        emailButton.setText(hasEmail ? "换绑 / 解绑邮箱" : "绑定邮箱");
    }

    private static String maskPhone(String p) {
        // Input shorter than 7 characters is returned unmasked, and null becomes an empty string.
        // Otherwise the first 3 and last 4 characters are kept, so 13812345678 becomes
        // 138****5678.
        if (p == null || p.length() < 7) return p == null ? "" : p;
        return p.substring(0, 3) + "****" + p.substring(p.length() - 4);
    }

    // ===== 解绑 =====
    public final void confirmUnbind(final String channel, final String channelLabelled) {
        // 至少保留一个绑定，避免用户解绑两个把自己关在外面
        boolean hasOtherChannel = "phone".equals(channel) && email.isEmpty()
            || "email".equals(channel) && phone.isEmpty();
        // This is true when the other channel is empty, meaning the channel being removed is the
        // only binding. For example, unbinding phone while email is empty shows the refusal sheet
        // and returns.
        if (hasOtherChannel) {
            AppUpdateHelper.showConfirmSheet(this, "无法解绑", "这已经是你唯一的登录方式。\n请先绑定"
                + ("phone".equals(channel) ? "邮箱" : "手机号") + "，再回来解绑。",
                "知道了", false, null);
            return;
        }
        // QQ 自动生成的邮箱 ("QQ号@qq.com") 是登录凭据，不能解绑
        if ("email".equals(channel) && !qqNumber.isEmpty() && email.equalsIgnoreCase(qqNumber + "@qq.com")) {
            AppUpdateHelper.showConfirmSheet(this, "无法解绑",
                "这个邮箱是由 QQ 号自动生成的账号邮箱，是登录凭据，不能解绑。",
                "知道了", false, null); return;
        }
        // Reached only when neither refusal applies. The title and body are built from
        // channelLabelled, while the listener receives the raw channel key.
        AppUpdateHelper.showConfirmSheet(this, "解绑".concat(channelLabelled),
            ViewUtils.concatThree("解绑后这个", channelLabelled, "将不能再用于登录或找回密码。确定继续吗？"),
            "解绑", true, new MultiActionListener2(this, channel, (byte) 1));
    }
}
