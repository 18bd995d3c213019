/*
 * Checks a contact entered for binding and, if it passes, shows a "sending" tip and asks the
 * server for a verification code with purpose "bind". The callback passed with the request is a
 * SessionCache built from the activity, the trimmed input and the channel. Kind 0 checks an email
 * address. Every other kind checks a phone number.
 */
package unnamed;

import com.galvoto.quanzi.ui.AccountSecurityActivity;

public final class BindInputHandler implements ActionCallback {
    public final byte kind;
    public final AccountSecurityActivity activity;

    public BindInputHandler(AccountSecurityActivity self, byte type) {
        this.kind = type;
        this.activity = self;
    }

    @Override
    public final void onInputConfirmed(String input) {
        byte type = this.kind;
        AccountSecurityActivity self = this.activity;
        switch (type) {
            default: {
                // The input is trimmed first, so surrounding spaces neither fail the check nor
                // reach the request.
                String trimmed = input.trim();
                // matches() must cover the whole string, so this accepts exactly 11 digits
                // starting with 1. For example, "12345678901" passes, while "1234567890" (10
                // digits) and "22345678901" fail.
                String regex = "^1\\d{10}$";
                boolean cnPhone = trimmed.matches(regex);
                if (!cnPhone) {
                    TipBar.showTip(self, "手机号应为 1 开头的 11 位数字");
                } else {
                    TipBar.showTip(self, "正在发送验证码…");
                    ApiClient api = ApiClientFactory.create(self);
                    String channel = "phone";
                    SessionCache cb = new SessionCache(self, trimmed, channel, (byte) 2);
                    String channelCode = "phone";
                    ((HttpClient) api).sendVerificationCode(channelCode, trimmed, "bind", cb);
                }
                return;
            }
            case 0: {
                String trimmed2 = input.trim();
                // needs a '@' after the first character and a '.' somewhere after it
                boolean valid = trimmed2.indexOf('@') > 0 && trimmed2.indexOf('.', trimmed2.indexOf('@')) > 0;
                if (!valid) {
                    TipBar.showTip(self, "邮箱格式不对，例如 yourname@qq.com");
                } else {
                    TipBar.showTip(self, "正在发送验证码…");
                    ApiClient api2 = ApiClientFactory.create(self);
                    String channel2 = "email";
                    SessionCache cb2 = new SessionCache(self, trimmed2, channel2, (byte) 2);
                    String channelCode2 = "email";
                    ((HttpClient) api2).sendVerificationCode(channelCode2, trimmed2, "bind", cb2);
                }
                return;
            }
        }
    }
}
