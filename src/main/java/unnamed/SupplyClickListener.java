/*
 * Handles the supply detail page's buttons by kind, reading the activity's current supply at each
 * click, so it acts on whatever supply is loaded then. Kind 0 finishes, 1 shows an option sheet
 * whose choice goes to a separate handler, 2 copies the contact, and any other kind dials.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvoto.quanzi.model.Supply;
import com.galvoto.quanzi.ui.SupplyDetailActivity;

import java.util.Collections;
import java.util.regex.Matcher;

/**
 * Buttons of the supply detail page: kind 0 back, 1 more (edit or close for the poster, report
 * for others), 2 copy the contact, 3 call the contact's phone number.
 */
public final class SupplyClickListener implements View.OnClickListener {
    public final SupplyDetailActivity activity;
    public final byte kind;

    public SupplyClickListener(SupplyDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SupplyDetailActivity a = this.activity;
        Supply supply = a.current;
        // Kind 0 closes the page even when no supply is loaded yet.
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1:
                if (supply == null) {
                    return;
                }
                // The owner's sheet gets two options handled by ThemeOrConfirmHandler kind 2;
                // others get a single report option handled by SupplyDetailCallback.
                if (a.isOwner) {
                    java.util.ArrayList<String> options = new java.util.ArrayList<>();
                    options.add("编辑");
                    options.add("关闭这条信息");
                    AppUpdateHelper.showOptionSheet(a, "更多", options, new ThemeOrConfirmHandler(a, true, (byte) 2));
                } else {
                    AppUpdateHelper.showOptionSheet(a, "更多", Collections.singletonList("举报"), new SupplyDetailCallback(a));
                }
                return;
            case 2: {
                // An absent supply or an empty contact gets a tip instead of an empty clipboard
                // entry.
                if (supply == null || supply.contact.isEmpty()) {
                    TipBar.showTip(a, "发布者未留联系方式");
                    return;
                }
                ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("联系方式", supply.contact));
                    TipBar.showTip(a, "已复制");
                }
                return;
            }
            default: {
                // A closed supply is ignored silently, with no tip.
                if (supply == null || supply.closed()) {
                    return;
                }
                // Only the first match is dialled; ACTION_DIAL opens the dialer with the number
                // filled in, and a failure to start it, e.g. no dialer app, shows a tip.
                Matcher m = ContactUtils.PHONE_PATTERN.matcher(supply.contact);
                if (!m.find()) {
                    TipBar.showTip(a, "联系方式里没有手机号，可复制后联系");
                    return;
                }
                try {
                    a.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + m.group())));
                } catch (Exception e) {
                    TipBar.showTip(a, "无法拨打电话");
                }
                return;
            }
        }
    }
}
