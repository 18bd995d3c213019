/*
 * Handles responses for the map alert detail screen; the mode byte picks the request. Mode 0 loads
 * and renders the alert, 1 saves, 2 flags it, and any other value deletes it. Every branch first
 * checks that the activity is neither finishing nor destroyed, so a late response never touches a
 * closed screen. Modes other than 0 clear activity.isLoading on both success and error. Mode 0
 * instead closes the screen on error, because there is nothing to show. A successful save triggers
 * activity.loadAlert().
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.MapAlert;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;

import org.json.JSONObject;

public final class DetailActivityErrorHandler implements ResponseCallback {

  public final byte mode;
  public final MapAlertDetailActivity activity;

  public DetailActivityErrorHandler(MapAlertDetailActivity a, byte b) {
    mode = b;
    activity = a;
  }

  @Override
  public final void onError(String msg) {
    // The same finishing/destroyed guard is repeated in every case because the response can arrive
    // after the user has left.
    switch (mode) {
      case 0:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          ToastUtil.showTip(activity, msg);
          activity.finish();
          return;
        }
        break;
      case 1:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          activity.isLoading = false;
          ToastUtil.showTip(activity, msg);
        }
        break;
      case 2:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          activity.isLoading = false;
          ToastUtil.showTip(activity, msg);
        }
        break;
      default:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          activity.isLoading = false;
          ToastUtil.showTip(activity, msg);
        }
        break;
    }
  }

  @Override
  public final void onFailure(String msg, ApiException exception) {
    // All modes treat a failure exactly like an error and ignore the exception.
    switch (mode) {
      case 0:
        onError(msg);
        break;
      case 1:
        onError(msg);
        break;
      case 2:
        onError(msg);
        break;
      default:
        onError(msg);
        break;
    }
  }

  @Override
  public final void onSuccess(Object result) {
    switch (mode) {
      case 0:
        MapAlert alert = (MapAlert) result;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          // A non-positive id is treated as a missing or expired alert, so the screen closes
          // instead of rendering empty fields.
          if (alert.id <= 0) {
            ToastUtil.showTip(activity, "这条信息不存在或已过期");
            activity.finish();
            return;
          }
          activity.alert = alert;
          activity.typeView.setText(activity.alert.typeText());
          //有不同的颜色
          int t;
          // The type string picks one tone that colours both the label text and its rounded
          // background (radius 8). Types other than the three listed fall back to the pink tone.
          switch (activity.alert.type) {
            case "enforcement":
              t = R.color.tone_indigo;
              break;
            case "parking":
              t = R.color.tone_teal;
              break;
            case "construction":
              t = R.color.tone_amber;
              break;
            default:
              t = R.color.tone_pink;
              break;
          }
          int c = AvatarLoader.getColor(activity, t);
          activity.typeView.setTextColor(c);
          activity.typeView.setBackground(AvatarLoader.roundedBackground(activity, t, 8f));
          activity.placeView.setText(activity.alert.placeName);
          activity.contentView.setText(activity.alert.content);
          //到期 + 发布者 + 一起的时间
          StringBuilder sub = new StringBuilder();
          // The expiry line and the publisher line are each included only when non-empty, with a
          // newline between them when both are present. The publish time is always appended after
          // a line break.
          String expire = activity.alert.expireText();
          if (!expire.isEmpty()) {
            sub.append(expire);
          }
          if (!activity.alert.userName.isEmpty()) {
            if (sub.length() > 0) {
              sub.append("\n");
            }
            sub.append("发布者 ").append(activity.alert.userName);
          }
          sub.append("\n发布于 ").append(DateFormatter.formatTime(activity.alert.createdAt));
          activity.metaView.setText(sub);
          //收费信息，为空时隐藏
          if (activity.alert.fee.isEmpty()) {
            activity.feeView.setVisibility(View.GONE);
          } else {
            activity.feeView.setVisibility(View.VISIBLE);
            activity.feeView.setText("收费：" + activity.alert.fee);
          }
          // Ownership needs a logged-in session, a positive alert userId and an exact match with
          // the session's user id, so an alert with userId 0 never counts as the viewer's own. The
          // result is stored in hasLoaded.
          boolean mine = SessionManager.getInstance(activity).isLoggedIn() && activity.alert.userId > 0 && SessionManager.getInstance(activity).getUserId() == activity.alert.userId;
          activity.hasLoaded = mine;
          //有导航信息时才显示底栏
          activity.bottomBar.setVisibility(activity.alert.hasNav() ? View.VISIBLE : View.GONE);
          //都是一些图片在里边建立的
          activity.imageBox.removeAllViews();
          if (activity.alert.images.isEmpty()) {
            activity.imageBox.setVisibility(View.GONE);
          } else {
            activity.imageBox.setVisibility(View.VISIBLE);
            for (int i = 0; i < activity.alert.images.size(); i++) {
              ImageView img = new ImageView(activity);
              // Each image is full width and 200dp tall, with an 8dp gap above every image except
              // the first; at density 2.0 that is 400 px tall with a 16 px margin.
              LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT,
                  Math.round(200 * activity.getResources().getDisplayMetrics().density));
              if (i > 0) {
                p.topMargin = Math.round(8 * activity.getResources().getDisplayMetrics().density);
              }
              img.setLayoutParams(p);
              img.setScaleType(ImageView.ScaleType.CENTER_CROP);
              img.setBackgroundResource(R.drawable.bg_img_ph);
              // The description numbers images from 1, while the click listener receives the
              // 0-based index.
              img.setContentDescription("第 " + (i + 1) + " 张图");
              ImageLoader.display(img, activity.alert.images.get(i));
              img.setOnClickListener(new ClickDispatcher2(activity, i, (byte) 9));
              activity.imageBox.addView(img);
            }
          }
        }
        break;
      case 1:
        JSONObject time = (JSONObject) result;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          activity.isLoading = false;
          ToastUtil.showTip(activity, "已保存");
          activity.loadAlert();
        }
        break;
      case 2:
        JSONObject res = (JSONObject) result;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          activity.isLoading = false;
          // The response's "hidden" flag decides whether the flagged alert was taken down; if so,
          // the screen closes, otherwise it stays open with a thank-you tip.
          if (JsonUtils.getBoolean("hidden", res)) {
            ToastUtil.showToastTrimmed(activity, "已标记，这条信息已下架");
            activity.finish();
          } else {
            ToastUtil.showTipInternal(activity, "已标记，谢谢反馈", false);
          }
        }
        break;
      // The remaining mode closes the screen after a successful delete.
      default:
        JSONObject d = (JSONObject) result;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
          activity.isLoading = false;
          ToastUtil.showToastTrimmed(activity, "已删除");
          activity.finish();
        }
        break;
    }
  }
}
