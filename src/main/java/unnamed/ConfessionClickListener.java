/*
 * Click handler for the confession editor, with mode choosing the action: pick a category, confirm
 * exit, publish, or toggle the anonymous or allow-comment switch. Publishing reads the activity's
 * inputs into a JSON body. It sends PUT to confessions/{id} when confessionId is positive and POST
 * to confessions otherwise, with CreateConfessionCallback in mode 2 or 3 handling the result.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.galvoto.quanzi.ui.CreateConfessionActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ConfessionClickListener implements View.OnClickListener {
  public final byte mode;

  public final CreateConfessionActivity activity;

  public ConfessionClickListener(CreateConfessionActivity activity, byte mode) {
    this.mode = mode;
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    CreateConfessionActivity activity = this.activity;
    switch (mode) {
      case 0:
        ArrayList categories = activity.categories;
        // An empty list gets one placeholder entry so the chooser always has a choice; publishing
        // treats index 0 as no category.
        if (categories.isEmpty()) {
          categories.add("不选分类");
        }
        DialogUtils.showSingleChoice(activity, "选择分类", "选填", categories, activity.categoryIndex, new ConfessionActivityCallback(activity));
        break;
      case 1:
        activity.confirmExit();
        break;
      case 2:
        ArrayList categories1 = activity.categories;
        // Taps are ignored while a publish is already pending.
        if (activity.publishing) {
          return;
        }
        String trimmedText = StringUtils.getTrimmedText(activity.contentInput);
        if (TextUtils.isEmpty(trimmedText)) {
          ToastUtil.showTip(activity, "先写点什么再发布吧");
          return;
        }
        // The flag is set before the request, so repeated taps are dropped for as long as it stays
        // set.
        activity.setPublishing(true);
        // content, is_anonymous and allow_comment are always sent; title, target_name and category
        // are added only when set.
        JSONObject object = JsonUtil.buildObject("content", trimmedText, "is_anonymous", Boolean.valueOf(activity.anonymousSwitch.isChecked()), "allow_comment", Boolean.valueOf(activity.commentSwitch.isChecked()));
        String trimmedText1 = StringUtils.getTrimmedText(activity.titleInput);
        if (!trimmedText1.isEmpty()) {
          try {
            object.put("title", trimmedText1);
          } catch (Exception e) {
          }
        }
        String trimmedText2 = StringUtils.getTrimmedText(activity.targetInput);
        if (!trimmedText2.isEmpty()) {
          try {
            object.put("target_name", trimmedText2);
          } catch (Exception e2) {
          }
        }
        // Index 0 and out-of-range indexes send no category; with three entries only indexes 1 and
        // 2 do.
        if (activity.categoryIndex > 0 && activity.categoryIndex < categories1.size()) {
          Object obj = categories1.get(activity.categoryIndex);
          try {
            object.put("category", obj);
          } catch (Exception e3) {
          }
        }
        // A positive confessionId updates that entry; for id 42 the path is confessions/42.
        if (activity.confessionId > 0) {
          ApiClient apiClient = ApiClientFactory.getApiClient(activity);
          String valueOf = String.valueOf("confessions/");
          long j = activity.confessionId;
          StringBuilder sb = new StringBuilder();
          sb.append(valueOf);
          sb.append(j);
          String sb2 = sb.toString();
          ConfessionRequest responseCallback = new ConfessionRequest((byte) 9);
          CreateConfessionCallback callback = new CreateConfessionCallback(activity, (byte) 2);
          ((HttpClient) apiClient).request("PUT", sb2, object, responseCallback, callback);
          return;
        }
        ApiClient apiClient2 = ApiClientFactory.getApiClient(activity);
        ConfessionRequest responseCallback2 = new ConfessionRequest((byte) 10);
        CreateConfessionCallback callback2 = new CreateConfessionCallback(activity, (byte) 3);
        String str = "confessions";
        ((HttpClient) apiClient2).request("POST", str, object, responseCallback2, callback2);
        break;
      case 3:
        SwitchCompat switchCompat = activity.anonymousSwitch;
        switchCompat.setChecked(!switchCompat.isChecked());
        break;
      default:
        SwitchCompat switchCompat2 = activity.commentSwitch;
        switchCompat2.setChecked(!switchCompat2.isChecked());
        break;
    }
  }
}
