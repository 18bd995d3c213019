/*
 * Handles the result of saving a post as a draft. Every outcome re-enables the publish button, and
 * errors are shown as a toast. Success records the returned draft id, confirms the save and may
 * close the screen.
 */
package unnamed;

import com.galvoto.quanzi.ui.CreatePostActivity;

public final class PostSaveCallback implements ResponseCallback {
  public final boolean finishOnSave;
  public final boolean isDraft;

  public final CreatePostActivity activity;

  public PostSaveCallback(CreatePostActivity activity, boolean isDraft, boolean finishOnSave) {
    this.activity = activity;
    this.isDraft = isDraft;
    this.finishOnSave = finishOnSave;
  }

  @Override
  public final void onError(String message) {
    CreatePostActivity activity = this.activity;
    activity.publishButton.setEnabled(true);
    ToastUtil.showToast(activity, message);
  }

  @Override
  public final void onFailure(String message, ApiException exception) {
    onError(message);
  }

  @Override
  public final void onSuccess(Object result) {
    Long valueOf = (Long) result;
    CreatePostActivity activity = this.activity;
    activity.publishButton.setEnabled(true);
    if (valueOf != null && valueOf.longValue() > 0) {
      // A draft id that is already set is kept; only the first positive id from the server is
      // stored.
      if (activity.draftId <= 0) {
        activity.draftId = valueOf.longValue();
      }
    }
    // isDraft picks the message for updating an existing draft versus saving a new one.
    ToastUtil.showToast(activity, this.isDraft ? "草稿已更新" : "已存为草稿");
    if (this.finishOnSave) {
      activity.finish();
    }
  }
}
