/*
 * Receives API results for the supply detail screen. The type byte sets the request: type 0 loads
 * the detail and any other type closes the entry. Every branch first checks that the activity is
 * neither finishing nor destroyed, so a late response does not touch a dead screen. Failures are
 * sent to onError, so both error paths behave alike. Loading either fills the views or finishes
 * the screen. Closing clears the activity's mine flag and then finishes after showing a toast.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Supply;
import com.galvoto.quanzi.ui.SupplyDetailActivity;

// type 0：加载供需详情；其他：关闭供需信息
public final class SupplyDetailCallback2 implements ResponseCallback {
    public final byte type;
    public final SupplyDetailActivity activity;

    public SupplyDetailCallback2(SupplyDetailActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        byte type = this.type;
        SupplyDetailActivity activity = this.activity;
        switch (type) {
            case 0:
                // If loading fails, the screen has nothing to show, so it finishes after the tip.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TipBar.showTip(activity, message);
                    activity.finish();
                }
                return;
            default:
                // If closing fails, the screen stays open, and mine is cleared before the tip.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.mine = false;
                    TipBar.showTip(activity, message);
                }
                return;
        }
    }

    @Override public void onFailure(String message, ApiException e) { onError(message); }

    @Override
    public void onSuccess(Object data) {
        byte type = this.type;
        SupplyDetailActivity activity = this.activity;
        switch (type) {
            case 0: {
                Supply supply = (Supply) data;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // An id of zero or less is read as an entry that does not exist or is closed,
                    // and the screen finishes.
                    if (supply.id <= 0L) {
                        TipBar.showTip(activity, "这条信息不存在或已关闭");
                        activity.finish();
                    } else {
                        activity.current = supply;
                        activity.kindView.setText(supply.kindText());
                        activity.titleView.setText(activity.current.title);
                        activity.priceView.setText(activity.current.priceText());
                        activity.contentView.setText(activity.current.content);
                        // An empty contact is replaced by a fixed placeholder message.
                        activity.contactView.setText(activity.current.contact.isEmpty() ? "发布者未留联系方式"
                                : activity.current.contact);
                        activity.stateView.setVisibility(activity.current.closed() ? View.VISIBLE : View.GONE);
                        // 地点、工作日期、发布时间与发布者，逐行拼接
                        StringBuilder builder = new StringBuilder();
                        // Lines are joined with a newline only when something comes before them.
                        // Example: a location "A", an empty work date and a user "B" give "A",
                        // then the published time line, then the publisher line with "B". With no
                        // location and no date, the published line comes first and has no leading
                        // newline.
                        if (!activity.current.location.isEmpty()) {
                            builder.append(activity.current.location);
                        }
                        String workDate = activity.current.workDateText();
                        if (!workDate.isEmpty()) {
                            if (builder.length() > 0) {
                                builder.append("\n");
                            }
                            builder.append(workDate);
                        }
                        if (builder.length() > 0) {
                            builder.append("\n");
                        }
                        builder.append("发布于 ");
                        builder.append(DateFormatter.formatTime(activity.current.createdAt));
                        if (!activity.current.userName.isEmpty()) {
                            builder.append("\n");
                            builder.append("发布者 ");
                            builder.append(activity.current.userName);
                        }
                        activity.metaView.setText(builder);
                        // Ownership needs all three conditions: a signed-in session, a positive
                        // userId, and the session user id equal to that userId. A userId of 0
                        // never matches.
                        activity.isOwner = SessionManager.getInstance(activity).isLoggedIn()
                                && activity.current.userId > 0L
                                && SessionManager.getInstance(activity).getUserId() == activity.current.userId;
                        activity.contentView.setVisibility(View.VISIBLE);
                        // For a closed entry the call button is disabled and dimmed to 45%
                        // opacity.
                        activity.btnCall.setEnabled(!activity.current.closed());
                        activity.btnCall.setAlpha(activity.current.closed() ? 0.45F : 1.0F);
                    }
                }
                return;
            }
            default: {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.mine = false;
                    TipBar.showToastTrimmed(activity, "已关闭");
                    activity.finish();
                }
                return;
            }
        }
    }
}
