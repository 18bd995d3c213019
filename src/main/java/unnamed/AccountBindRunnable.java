/*
 * Runs one of two account-security actions on an AccountSecurityActivity. Mode 0 handles the phone
 * number and any other mode handles the email. The bind flag chooses between opening an input
 * sheet to bind and asking the activity to confirm an unbind. Input from the sheet goes on to a
 * BindInputHandler.
 */
package unnamed;

import com.galvoto.quanzi.ui.AccountSecurityActivity;

public final class AccountBindRunnable implements Runnable {
    public final byte mode;
    public final AccountSecurityActivity activity;
    public final boolean bind;

    public AccountBindRunnable(AccountSecurityActivity accountSecurityActivity, boolean bind, byte mode) {
        this.mode = mode;
        this.activity = accountSecurityActivity;
        this.bind = bind;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        boolean bind = this.bind;
        AccountSecurityActivity accountSecurityActivity = this.activity;
        switch (mode) {
            case 0:
                if (bind) {
                    // The handler gets mode 1 for phone, which is the reverse of this class's
                    // numbering.
                    AppUpdateHelper.showInputSheet(accountSecurityActivity, "绑定手机号", "请输入要绑定的 11 位手机号", "", "下一步", new BindInputHandler(accountSecurityActivity, (byte) 1));
                    return;
                }
                accountSecurityActivity.confirmUnbind("phone", "手机号");
                return;
            default:
                if (bind) {
                    AppUpdateHelper.showInputSheet(accountSecurityActivity, "绑定邮箱", "请输入要绑定的邮箱地址", "", "下一步", new BindInputHandler(accountSecurityActivity, (byte) 0));
                    return;
                }
                accountSecurityActivity.confirmUnbind("email", "邮箱");
                return;
        }
    }
}
