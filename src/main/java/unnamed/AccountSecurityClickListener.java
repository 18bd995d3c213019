/*
 * One listener serves several account-security buttons, picking its behavior from the action code
 * fixed at construction: 0 closes the screen, 1 requests a data export, 2 handles phone binding,
 * and any other code handles email binding. The export path sets the activity's dataLoaded flag
 * before sending its GET request, so later clicks do nothing while the flag stays set.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.AccountSecurityActivity;

public final class AccountSecurityClickListener implements View.OnClickListener {
    public final byte action;
    public final AccountSecurityActivity activity;

    public AccountSecurityClickListener(AccountSecurityActivity activity, byte i) {
        action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        AccountSecurityActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Guard against starting a second export while one is running
                if (!activity.dataLoaded) {
                    activity.dataLoaded = true;
                    // The button is disabled and shows progress text before the request goes out.
                    activity.exportButton.setEnabled(false);
                    activity.exportButton.setText("正在生成…");
                    AccountSecurityCallback accountSecurityCallback = new AccountSecurityCallback(activity, (byte) 0);
                    ApiClient apiClient = ApiClientFactory.create(activity);
                    HttpClient httpClient = (HttpClient) apiClient;
                    PostFavoriteHelper postFavoriteHelper = new PostFavoriteHelper((byte) 1);
                    httpClient.request("GET", "users/me/export", null, postFavoriteHelper, new AsyncMediaCodecAdapter((byte) 18, activity, accountSecurityCallback, false));
                }
                break;
            case 2:
                // An empty phone picks the bind prompt and passes true to the runnable. Otherwise
                // it picks the change-or-unbind prompt and passes false.
                boolean empty = activity.phone.isEmpty();
                YouthModeManager.runIfAllowed(activity, empty ? "绑定手机号" : "换绑或解绑手机号", new AccountBindRunnable(activity, empty, (byte) 0));
                break;
            // Any code other than 0, 1 or 2 ends up here. It mirrors the phone branch for email,
            // using runnable variant 1.
            default:
                boolean empty1 = activity.email.isEmpty();
                YouthModeManager.runIfAllowed(activity, empty1 ? "绑定邮箱" : "换绑或解绑邮箱", new AccountBindRunnable(activity, empty1, (byte) 1));
                break;
        }
    }
}
