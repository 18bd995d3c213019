/*
 * Handles the menu and confirmation steps of a map alert's detail screen, with mode picking the
 * behaviour. Menu choices in onOptionSelected either open an edit dialog or show a confirmation
 * sheet whose listener is a new instance of this class in mode 0 or 3. Confirming then calls run,
 * which sends the resolve or delete request. The activity's isLoading flag is checked before the
 * edit dialog, the resolve sheet and the delete request, and run sets it when it starts a request.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvoto.quanzi.ui.MapAlertDetailActivity;

public final class AlertDetailActionListener implements ConfirmListener, OptionClickListener{
  public final byte mode;

  public final MapAlertDetailActivity activity;

  public AlertDetailActionListener(MapAlertDetailActivity activity, byte mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onOptionSelected(int option) {
    // Mode 1 gives option 0 to editing and any other option to deleting; every other mode gives
    // option 0 to marking resolved and any other option to reporting.
    switch (mode) {
      case 1: {
        MapAlertDetailActivity activity = this.activity;
        if (option == 0) {
          // The dialog needs the loaded alert to prefill its fields, so nothing opens before the
          // alert exists or while a request is pending.
          if (activity.alert != null && !activity.isLoading) {
            EditText placeInput = new EditText(activity);
            placeInput.setHint("地点（2-120 字）");
            String placeName = activity.alert.placeName;
            placeInput.setText(placeName == null ? "" : placeName);
            EditText contentInput = new EditText(activity);
            contentInput.setHint("描述（5-1000 字）");
            String content = activity.alert.content;
            contentInput.setText(content == null ? "" : content);
            contentInput.setMinLines(4);
            // Gravity.TOP | Gravity.START
            contentInput.setGravity(Gravity.START | Gravity.TOP);
            EditText feeInput = new EditText(activity);
            feeInput.setHint("收费（停车攻略必填，免费填「免费」）");
            String fee = activity.alert.fee;
            feeInput.setText(fee != null ? fee : "");
            // The fee field shows only for "parking" alerts.
            feeInput.setVisibility(!"parking".equals(activity.alert.type) ? View.GONE : View.VISIBLE);
            // Padding is 14 dp converted to pixels and rounded; at density 2.0 that is 28 px at
            // the sides and 14 px above and below.
            int padding = Math.round(activity.getResources().getDisplayMetrics().density * 14.0F);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            int halfPadding = padding / 2;
            layout.setPadding(padding, halfPadding, padding, halfPadding);
            layout.addView(placeInput);
            layout.addView(contentInput);
            layout.addView(feeInput);
            // Cancel has no listener and only closes; Save hands all three fields to
            // DialogConfirmListener in mode 0.
            new AlertDialog.Builder(activity).setTitle("编辑信息").setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogConfirmListener(activity, placeInput, contentInput, feeInput, (byte) 0)).show();
          }
        } else {
          // Deletion takes a second step: the sheet's listener is this class in mode 3, whose run
          // sends the DELETE.
          AppUpdateHelper.showConfirmSheet(activity, "删除这条信息？", "删除后不可恢复。", "删除", true, new AlertDetailActionListener(activity, (byte) 3));
        }
        return;
      }
      default: {
        if (option == 0) {
          MapAlertDetailActivity activity = this.activity;
          // The check happens here rather than in run, because run's mode 0 path sets isLoading
          // without checking it.
          if (activity.isLoading) {
            return;
          }
          AppUpdateHelper.showConfirmSheet(activity, "标记为已恢复？", "如果你在现场看到已经不堵了，帮忙点一下，别人就不用再绕路。", "已恢复", false, new AlertDetailActionListener(activity, (byte) 0));
          return;
        }
        final MapAlertDetailActivity activity2 = this.activity;
        long alertId = activity2.alertId;
        // A report needs a real id, so a zero or negative alertId shows nothing.
        if (alertId > 0) {
          DateFormatter.showReport(activity2, "map", alertId, "举报这条路况", null);
        }
        return;
      }
    }
  }

  @Override
  public final void run() {
    // Mode 0 resolves the alert and every other mode deletes it; both set isLoading before the
    // request, and each request gets a DetailActivityErrorHandler with its own mode.
    switch (mode) {
      case 0:
        MapAlertDetailActivity activity = this.activity;
        activity.isLoading = true;
        ApiClient apiClient = ApiClientFactory.getApiClient(activity);
        String valueOf = String.valueOf("map/alerts/");
        long j = activity.alertId;
        StringBuilder sb = new StringBuilder();
        sb.append(valueOf);
        sb.append(j);
        // For alertId 42 the path is map/alerts/42/resolve.
        sb.append("/resolve");
        ((HttpClient) apiClient).request("POST", sb.toString(), null, new RequestDescriptor((byte) 17), new DetailActivityErrorHandler(activity, (byte) 2));
        break;
      default:
        MapAlertDetailActivity activity1 = this.activity;
        // A second confirmation is ignored while a request is in flight.
        if (activity1.isLoading) {
          return;
        }
        activity1.isLoading = true;
        ApiClient apiClient1 = ApiClientFactory.getApiClient(activity1);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("map/alerts/");
        sb2.append(activity1.alertId);
        ((HttpClient) apiClient1).request("DELETE", sb2.toString(), null, new RequestDescriptor((byte) 16), new DetailActivityErrorHandler(activity1, (byte) 3));
        break;
    }
  }
}
