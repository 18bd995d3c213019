/*
 * Handles replies for the dating edit screen, with kind picking what a reply means. The load fills
 * the form fields, the photo list and the choice views from the returned profile. Every other kind
 * ends the saving state, marks the dating list for reload, shows a tip and closes the screen.
 * Errors and failures share one path that shows the message and, except for the load, ends the
 * saving state; replies arriving after the screen is gone are dropped.
 */
package unnamed;

import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.ui.DatingEditActivity;
import com.galvoto.quanzi.ui.DatingListActivity;

import java.util.List;

/**
 * Answers the dating edit screen: kind 0 loads the user's own profile into the form, kind 1 is
 * the save result and kind 2 the result of hiding the profile.
 */
public final class SaveCallback implements ResponseCallback {
    public final DatingEditActivity activity;
    public final byte kind;

    public SaveCallback(DatingEditActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        DatingEditActivity act = this.activity;
        // The screen may be finishing when the reply arrives, so its views are not touched then.
        if (!act.isAlive()) return;
        switch (kind) {
            case 0: {
                DatingProfile p = (DatingProfile) result;
                // No profile yet (id 0) leaves the defaults and shows the first-time hint.
                if (p == null || p.id <= 0) {
                    act.hintNew.setVisibility(android.view.View.VISIBLE);
                    return;
                }
                act.hintNew.setVisibility(android.view.View.GONE);
                act.gender = p.gender == null ? "" : p.gender;
                act.maritalStatus = p.maritalStatus == null ? "" : p.maritalStatus;
                // The stored value and the switch are both set, so they agree from the start.
                act.childrenValue = p.hasChildren;
                act.childrenSwitch.setChecked(p.hasChildren);
                // A height of 0 or less leaves the field empty instead of showing 0.
                if (p.heightCm > 0) act.heightInput.setText(String.valueOf(p.heightCm));
                act.cityInput.setText(p.city);
                act.occupationInput.setText(p.occupation);
                act.educationInput.setText(p.education);
                act.incomeInput.setText(p.income);
                act.bioInput.setText(p.bio);
                act.expectInput.setText(p.expectation);
                act.wechatInput.setText(p.contactWechat);
                // Clearing first makes a repeated load replace the photos instead of adding to
                // them; each stored path becomes a LocalFileEntry with only its path set.
                act.photoList.clear();
                List<String> photos = p.photos;
                if (photos != null) {
                    for (String path : photos) {
                        LocalFileEntry entry = new LocalFileEntry();
                        entry.path = path;
                        act.photoList.add(entry);
                    }
                }
                // The render calls come after every field is set, so they draw from the loaded
                // values.
                act.renderGenderChoices();
                act.renderMaritalChoices();
                act.renderPhotos();
                act.renderBirthday();
                return;
            }
            default:
                act.setSaving(null, false);
                // The dating list reloads on its next resume.
                DatingListActivity.lastProfileUpdate = System.currentTimeMillis();
                // Kind 2 answers hiding the profile, every other kind a save.
                TipBar.showTip(act, kind == 2 ? "资料已隐藏" : "资料已保存");
                act.finish();
                return;
        }
    }

    @Override
    public void onError(String message) {
        DatingEditActivity act = this.activity;
        if (!act.isAlive()) return;
        // Kind 0 is the load, which has no saving state to end.
        if (kind != 0) act.setSaving(null, false);
        TipBar.showTip(act, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // A failure is shown like an error; the exception itself is not used.
        onError(message);
    }
}
