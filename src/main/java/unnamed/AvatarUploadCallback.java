package unnamed;

import com.galvoto.quanzi.ui.EditProfileActivity;

/**
 * Reply of the avatar upload on the edit-profile screen (kind 0): the uploaded URL becomes the new
 * avatar, shown at once and sent with the next save.
 */
public final class AvatarUploadCallback implements ResponseCallback {
    public final byte kind;
    public final EditProfileActivity activity;

    public AvatarUploadCallback(EditProfileActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        EditProfileActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.saving = false;
        activity.pickAvatarButton.setText("更换头像");
        UploadResult upload = (UploadResult) result;
        // A missing result or an empty URL counts as a failed upload; the old avatar stays.
        if (upload == null || upload.url.isEmpty()) {
            TipBar.showTip(activity, "头像上传失败，请重试");
            return;
        }
        activity.avatarUrl = upload.url;
        activity.showAvatar();
        TipBar.showTip(activity, "头像已上传，保存后生效");
    }

    @Override
    public void onError(String message) {
        EditProfileActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.saving = false;
        activity.pickAvatarButton.setText("更换头像");
        TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
