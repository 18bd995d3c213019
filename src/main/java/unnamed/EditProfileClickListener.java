/*
 * Handles taps on the profile-edit screen, using an action code fixed at construction. Code 0
 * opens a gender choice dialog and code 1 opens a private-message permission dialog. Code 2 closes
 * the screen, code 3 validates the form and sends a PUT to users/me, and every other code launches
 * the image picker for a new avatar. The listener reads the activity's inputs, selected indices,
 * avatar URL and saving flag directly. Dialog picks go to EditProfileListener, and the server
 * reply goes to TypedCallback2.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.EditProfileActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class EditProfileClickListener implements View.OnClickListener {
  public final byte action;
  public final EditProfileActivity activity;

  public EditProfileClickListener(EditProfileActivity editProfileActivity, byte b) {
    this.action = b;
    this.activity = editProfileActivity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        List asList = Arrays.asList(EditProfileActivity.genderLabels);
        EditProfileActivity editProfileActivity = this.activity;
        // The current genderIndex is passed as the preselected row, and the picked index goes to
        // an EditProfileListener built with code 1.
        ErrorLogger.showChoiceDialog(editProfileActivity, "选择性别", null, asList, editProfileActivity.genderIndex, new EditProfileListener(editProfileActivity, (byte) 1));
        return;
      case 1:
        List asList2 = Arrays.asList(EditProfileActivity.permissionLabels);
        EditProfileActivity editProfileActivity2 = this.activity;
        ErrorLogger.showChoiceDialog(editProfileActivity2, "谁可以给我发私信", "随时可以修改", asList2, editProfileActivity2.permissionIndex, new EditProfileListener(editProfileActivity2, (byte) 2));
        return;
      case 2:
        String[] strArr = EditProfileActivity.genderLabels;
        this.activity.finish();
        return;
      case 3:
        String[] strArr2 = EditProfileActivity.genderLabels;
        EditProfileActivity editProfileActivity3 = this.activity;
        String trimmedText = ViewUtils.getTrimmedText(editProfileActivity3.nicknameInput);
        if (trimmedText.isEmpty()) {
          TipBar.showTip(this.activity, "昵称不能为空");
          return;
        }
        // The nickname is checked first, so an empty nickname is reported even while saving is
        // set; while saving is set, no request is sent.
        if (editProfileActivity3.saving) {
          TipBar.showTip(this.activity, "头像还在上传，稍等一下");
          return;
        }
        // genderIndex and permissionIndex index the parallel value arrays, so they must stay
        // within them; for example, genderIndex 1 sends genderValues[1] under the gender key.
        JSONObject body = JsonUtils.objectOf("nickname", trimmedText, "bio", ViewUtils.getTrimmedText(editProfileActivity3.bioInput), "gender", EditProfileActivity.genderValues[editProfileActivity3.genderIndex], "dm_permission", EditProfileActivity.permissionValues[editProfileActivity3.permissionIndex]);
        // Avatar and birthday are added only when non-empty, so blank fields are left out of the
        // body rather than sent as empty strings.
        if (!editProfileActivity3.avatarUrl.isEmpty()) {
          String str = editProfileActivity3.avatarUrl;
          try {
            body.put("avatar", str);
          } catch (Exception e) {
          }
        }
        String trimmedText2 = ViewUtils.getTrimmedText(editProfileActivity3.birthdayInput);
        if (!trimmedText2.isEmpty()) {
          String trimmedText3 = trimmedText2;
          try {
            body.put("birthday", trimmedText3);
          } catch (Exception e) {
          }
        }
        // The button is disabled before the request so a second tap cannot send another PUT; it is
        // not re-enabled here.
        editProfileActivity3.saveButton.setEnabled(false);
        ((HttpClient) ApiClientFactory.getClient(editProfileActivity3)).request("PUT", "users/me", body, new ResponseParser3((byte) 0), new TypedCallback2(editProfileActivity3, trimmedText, (byte) 0));
        return;
      default:
        String[] strArr3 = EditProfileActivity.genderLabels;
        EditProfileActivity editProfileActivity4 = this.activity;
        // The same saving flag blocks starting a new pick while an upload is in progress.
        if (editProfileActivity4.saving) {
          TipBar.showTip(this.activity, "头像正在上传，稍等一下");
          return;
        }
        try {
          editProfileActivity4.avatarPickerLauncher.launch("image/*");
          return;
        } catch (Exception e2) {
          TipBar.showTip(this.activity, "没有找到相册");
          return;
        }
    }
  }
}
