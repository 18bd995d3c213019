package unnamed;

import com.galvoto.quanzi.model.UserProfile;
import com.galvoto.quanzi.ui.EditProfileActivity;

/**
 * The current profile loaded for editing (kind 1): the form is filled with nickname, bio,
 * birthday, gender, direct-message permission and avatar. A failed load keeps the empty form and
 * shows the error.
 */
public final class EditProfileCallbacks implements ResponseCallback {
    public final byte kind;
    public final EditProfileActivity activity;

    public EditProfileCallbacks(EditProfileActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        EditProfileActivity a = activity;
        if (a.isFinishing() || a.isDestroyed() || result == null) {
            return;
        }
        UserProfile p = (UserProfile) result;
        a.profile = p;
        a.nicknameInput.setText(p.nickname);
        a.bioInput.setText(p.bio);
        a.birthdayInput.setText(p.birthday);
        a.genderIndex = indexOf(EditProfileActivity.genderValues, p.gender);
        a.genderView.setText(EditProfileActivity.genderLabels[a.genderIndex]);
        a.permissionIndex = indexOf(EditProfileActivity.permissionValues, p.dmPermission);
        a.refreshPermissionView();
        a.avatarUrl = p.avatar == null ? "" : p.avatar;
        a.showAvatar();
    }

    @Override
    public final void onError(String message) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            TipBar.showTip(activity, message);
        }
    }

    @Override
    public final void onFailure(String message, ApiException error) {
        onError(message);
    }

    /** Index of value in values, or 0 (the first, default entry) when absent. */
    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) return i;
        }
        return 0;
    }
}
