package unnamed;

import android.widget.CompoundButton;

import com.galvoto.quanzi.ui.CertInstitutionActivity;
import com.galvoto.quanzi.ui.CertificationActivity;
import com.galvoto.quanzi.ui.CreateConfessionActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;

/**
 * A switch or checkbox changed, picked by kind: 0 and 1 the consent box of the certification
 * forms (re-checks whether the form can be sent), 3 the anonymous switch of a confession, 4 the
 * poll switch of a new post (shows the poll editor), 5 the personalised-feed switch of the privacy
 * screen (recorded as a pending change).
 */
public final class PollToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final Object target;
    public final byte kind;

    public PollToggleListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0:
                ((CertInstitutionActivity) target).updateSubmitState();
                return;
            case 1:
                ((CertificationActivity) target).updateSubmitState();
                return;
            case 3: {
                CreateConfessionActivity a = (CreateConfessionActivity) target;
                if (a.anonymousHint != null) {
                    a.anonymousHint.setText(checked ? "匿名发布：别人看不到你是谁" : "实名发布：会显示你的昵称和头像");
                }
                return;
            }
            case 4: {
                CreatePostActivity a = (CreatePostActivity) target;
                if (a.pollBox != null) {
                    a.pollBox.setVisibility(checked ? android.view.View.VISIBLE : android.view.View.GONE);
                }
                // A poll starts with two empty options.
                if (checked) {
                    while (a.pollOptionViews.size() < 2) {
                        a.addPollOption();
                    }
                }
                return;
            }
            default: {
                PrivacyActivity a = (PrivacyActivity) target;
                try {
                    a.changes.put("personalized", checked);
                } catch (Exception ignored) {
                }
                // The save button shows only while at least one change is recorded.
                if (a.saveButton != null) {
                    a.saveButton.setVisibility(a.changes.length() > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
                }
                return;
            }
        }
    }
}
