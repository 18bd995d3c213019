/*
 * Click handler for a notice screen whose type byte picks the action. Type 0 toggles the
 * reply-only filter, 1 opens login, 2 closes the screen, 3 marks all notices read, and any other
 * type offers to clear read notices. Type 3 and the default case open LoginActivity instead when
 * no session is logged in.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.NoticeActivity;

import java.util.ArrayList;

public final class NoticeMenuClickListener implements View.OnClickListener {
    public final NoticeActivity activity;
    public final byte type;

    public NoticeMenuClickListener(NoticeActivity noticeActivity, byte b) {
        this.type = b;
        this.activity = noticeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                String[] strArr = NoticeActivity.categoryKeys;
                NoticeActivity noticeActivity = this.activity;
                // XOR with true flips replyOnly, and the tabs are rebuilt for the new mode.
                noticeActivity.replyOnly = true ^ noticeActivity.replyOnly;
                noticeActivity.buildTabs();
                // Only switching the filter on while logged in fetches up to 50 reply
                // notifications; applyFilter then runs at once without waiting for that request.
                if (noticeActivity.replyOnly && SessionManager.getInstance(noticeActivity).isLoggedIn()) {
                    ((HttpClient) ApiClientFactory.create(noticeActivity)).request("GET", "notifications?reply=1&limit=50", null, new ResponseParser2((byte) 7), new NoticeCallback(noticeActivity, (byte) 7));
                }
                noticeActivity.applyFilter();
                return;
            case 1:
                String[] strArr2 = NoticeActivity.categoryKeys;
                NoticeActivity noticeActivity2 = this.activity;
                noticeActivity2.startActivity(new Intent(noticeActivity2, LoginActivity.class));
                return;
            case 2:
                String[] strArr3 = NoticeActivity.categoryKeys;
                this.activity.finish();
                return;
            case 3:
                String[] strArr4 = NoticeActivity.categoryKeys;
                NoticeActivity noticeActivity3 = this.activity;
                // When logged in, a PUT to notifications/read_all is sent with no body, and its
                // result goes to a NoticeCallback of type 0.
                if (!SessionManager.getInstance(noticeActivity3).isLoggedIn()) {
                    noticeActivity3.startActivity(new Intent(noticeActivity3, LoginActivity.class));
                    return;
                } else {
                    ((HttpClient) ApiClientFactory.create(noticeActivity3)).request("PUT", "notifications/read_all", null, new ResponseParser2((byte) 1), new NoticeCallback(noticeActivity3, (byte) 0));
                    return;
                }
            default:
                String[] strArr5 = NoticeActivity.categoryKeys;
                NoticeActivity noticeActivity4 = this.activity;
                if (!SessionManager.getInstance(noticeActivity4).isLoggedIn()) {
                    noticeActivity4.startActivity(new Intent(noticeActivity4, LoginActivity.class));
                    return;
                }
                ArrayList arrayList = noticeActivity4.notices;
                int size = arrayList.size();
                int i2 = 0;
                // Counts notices already read; e.g. 3 read out of 5 puts 3 into the confirmation
                // text.
                for (int i3 = 0; i3 < size; i3++) {
                    if (((Notice) arrayList.get(i3)).read) {
                        i2++;
                    }
                }
                // With nothing read, a tip replaces the sheet, so the sheet never offers to clear
                // zero notices.
                if (i2 == 0) {
                    TipBar.showTip(noticeActivity4, "\u6ca1\u6709\u5df2\u8bfb\u901a\u77e5\u53ef\u6e05\u9664");
                    return;
                } else {
                    // A ProgressIndicator of type 4 bound to the activity is passed as the sheet's
                    // action.
                    AppUpdateHelper.showConfirmSheet(noticeActivity4, "\u6e05\u9664\u5df2\u8bfb\u901a\u77e5", ViewUtils.concatWithInt(i2, "\u5c06\u5220\u9664 ", " \u6761\u5df2\u8bfb\u901a\u77e5\uff0c\u672a\u8bfb\u901a\u77e5\u4f1a\u4fdd\u7559\u3002\n\u5220\u9664\u540e\u65e0\u6cd5\u6062\u590d\u3002"), "\u6e05\u9664", true, new ProgressIndicator(noticeActivity4, (byte) 4));
                    return;
                }
        }
    }
}
