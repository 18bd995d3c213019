/*
 * Routes clicks on the dating detail screen by a kind byte: 0 closes the activity, 1 opens a
 * more-actions sheet, 2 sends a like request, and any other value copies the profile's contact ID
 * to the clipboard. Every case but 0 does nothing until the activity's profile is loaded.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.ui.DatingDetailActivity;

import java.util.ArrayList;

public final class DatingDetailClickListener implements View.OnClickListener {
    public final byte kind;
    public final DatingDetailActivity activity;

    public DatingDetailClickListener(DatingDetailActivity datingDetailActivity, byte b) {
        this.kind = b;
        this.activity = datingDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        byte b = this.kind;
        DatingDetailActivity datingDetailActivity = this.activity;
        switch (b) {
            case 0:
                datingDetailActivity.finish();
                return;
            case 1:
                if (datingDetailActivity.profile != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("举报资料");
                    // The sheet's single option is handled by a TaskDispatcher of kind 9 bound to
                    // this activity.
                    AppUpdateHelper.showOptionSheet(datingDetailActivity, "更多操作", arrayList, new TaskDispatcher(datingDetailActivity, (byte) 9));
                    return;
                }
                return;
            case 2:
                DatingProfile datingProfile = datingDetailActivity.profile;
                if (datingProfile != null && !datingProfile.liked) {
                    // The button is disabled before the POST goes out, so further taps cannot send
                    // a second request while this one is pending; nothing here enables it again.
                    datingDetailActivity.btnLike.setEnabled(false);
                    ApiClient create = ApiClientFactory.create(datingDetailActivity);
                    // The path is built from the profile's numeric id between the
                    // "dating/profiles/" prefix and the "/like" suffix.
                    String path = ViewUtils.appendLongAndString(new StringBuilder("dating/profiles/"), datingDetailActivity.profile.id, "/like");
                    ((HttpClient) create).request("POST", path, null, new TypedConverter((byte) 24), new ProfileResponseCallback(datingDetailActivity, (byte) 1));
                    return;
                }
                return;
            default:
                DatingProfile datingProfile2 = datingDetailActivity.profile;
                if (datingProfile2 != null) {
                    String str2 = datingProfile2.contactWechat;
                    if (str2 == null) {
                        // A null contact counts as empty, and a blank or whitespace-only value is
                        // never copied.
                        str = "";
                    } else {
                        str = str2.trim();
                    }
                    if (!str.isEmpty()) {
                        try {
                            // With no clipboard service, neither the copy nor the tip happens; any
                            // Throwable from the copy shows the failure tip instead.
                            ClipboardManager clipboardManager = (ClipboardManager) datingDetailActivity.getSystemService("clipboard");
                            if (clipboardManager != null) {
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("微信", str));
                                TipBar.showTipInternal(datingDetailActivity, "微信号已复制", false);
                            }
                        } catch (Throwable unused) {
                            TipBar.showTip(datingDetailActivity, "复制失败");
                        }
                    }
                }
                return;
        }
    }
}
