/*
 * Handles two kinds of input for an EditProfileActivity. A picked image Uri sets the activity's
 * saving flag, shows an uploading label, previews the image in the avatar view and starts a
 * background thread with it. An index selection is routed by the mode byte to the gender field or
 * the permission field.
 */
package unnamed;

import android.net.Uri;

import com.galvoto.quanzi.ui.EditProfileActivity;

public final class EditProfileListener implements DialogCallback,
        IndexSelectionListener {
    public final byte mode;
    public final EditProfileActivity activity;

    public EditProfileListener(EditProfileActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(Object arg) {
        Uri uri = (Uri) arg;
        // A null result leaves the activity untouched.
        if (uri != null) {
            EditProfileActivity a = activity;
            a.saving = true;
            a.pickAvatarButton.setText("上传中…");
            ImageLoader.loadInto(a.avatarView, uri.toString(), 0, true, 0);
            new Thread(new CallbackTask(a, uri, (byte) 17)).start();
        }
    }

    @Override
    public void onIndexChanged(int currentIndex) {
        if (mode == 1) {
            EditProfileActivity a = activity;
            a.genderIndex = currentIndex;
            a.genderView.setText(EditProfileActivity.genderLabels[currentIndex]);
            return;
        }
        // Any mode other than 1 updates the permission index and view.
        EditProfileActivity a = activity;
        a.permissionIndex = currentIndex;
        a.refreshPermissionView();
    }
}
