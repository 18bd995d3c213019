/*
 * Handles responses for the confession editor; the mode byte given at construction selects the
 * request. Mode 0 fills the form from a loaded confession, 1 rebuilds the category list, 2 closes
 * after a save, and any other value closes after a publish. Modes 0 and 1 share
 * activity.selectedCategory: loading stores the confession's category name, and the category step
 * turns it into categoryIndex. Each success path checks isAlive() before updating the screen.
 */
package unnamed;

import android.app.Activity;

import com.galvoto.quanzi.model.Confession;
import com.galvoto.quanzi.ui.CreateConfessionActivity;

import java.util.ArrayList;
import java.util.List;

public final class CreateConfessionCallback implements ResponseCallback {

  public final byte mode;
  public final CreateConfessionActivity activity;

  public CreateConfessionCallback(CreateConfessionActivity a, byte b) {
    mode = b;
    activity = a;
  }

  @Override
  public final void onError(String msg) {
    switch (mode) {
      case 0:
        ToastUtil.showTip(activity, msg);
        break;
      case 1:
        // On a category-load error, the list still gets its placeholder entry at index 0, so the
        // picker stays usable with nothing selected.
        ArrayList categories = activity.categories;
        categories.clear();
        categories.add("不选分类");
        activity.categoryIndex = 0;
        activity.selectedCategory = "";
        activity.refreshCategoryLabel();
        break;
      case 2:
        // Save and publish errors clear the publishing flag before the button state is refreshed,
        // so the user can try again.
        activity.setPublishing(false);
        activity.updatePublishEnabled();
        ToastUtil.showTip(activity, msg);
        break;
      default:
        activity.setPublishing(false);
        activity.updatePublishEnabled();
        ToastUtil.showTip(activity, msg);
        break;
    }
  }

  @Override
  public final void onFailure(String msg, ApiException exception) {
    // Every mode routes failures to onError; the exception is not inspected, so failures and
    // errors look the same to the user.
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
        Confession cf = (Confession) result;
        if (!activity.isAlive()) {
          break;
        }
        // A non-positive id is treated as a missing or deleted confession: a tip is shown and the
        // editor closes.
        if (cf.id <= 0) {
          ToastUtil.showTip(activity, "表白不存在或已删除");
          activity.finish();
        } else {
          activity.contentInput.setText(cf.content);
          activity.titleInput.setText(cf.title);
          activity.targetInput.setText(cf.targetName);
          activity.anonymousSwitch.setChecked(cf.anonymous);
          activity.commentSwitch.setChecked(cf.allowComment);
          String str = cf.category;
          // A null category becomes empty, which the category step reads as no pending selection.
          if (str == null) {
            str = "";
          }
          activity.selectedCategory = str;
        }
        break;
      case 1:
        List cats = (List) result;
        boolean alive = activity.isAlive();
        ArrayList categories = activity.categories;
        if (alive) {
          categories.clear();
          categories.add("不选分类");
          if (cats != null) {
            categories.addAll(cats);
          }
          activity.categoryIndex = 0;
          // Resolves the pending category. For example, cats [A, B] give [placeholder, A, B], and
          // a selectedCategory of B gives index 2; an unknown name gives -1, and the i > 0 check
          // keeps index 0. The pending name is cleared either way, so a later reload does not
          // apply it again.
          if (!activity.selectedCategory.isEmpty()) {
            int i = categories.indexOf(activity.selectedCategory);
            if (i > 0) {
              activity.categoryIndex = i;
            }
            activity.selectedCategory = "";
          }
          activity.refreshCategoryLabel();
        }
        break;
      case 2:
        Boolean result2 = (Boolean) result;
        if (!activity.isAlive()) {
          break;
        }
        activity.setPublishing(false);
        ToastUtil.showTip(activity, "已保存");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        break;
      default:
        String resultBean = (String) result;
        if (!activity.isAlive()) {
          break;
        }
        activity.setPublishing(false);
        // A publish result of "pending" selects the under-review message; any other value shows
        // plain success.
        if ("pending".equals(resultBean)) {
          ToastUtil.showTip(activity, "已提交，审核通过后会出现在广场");
        } else {
          ToastUtil.showTip(activity, "发布成功");
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        break;
    }
  }
}
