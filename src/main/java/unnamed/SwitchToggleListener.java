/*
 * Click listener that flips the checked state of the held switch. Every kind performs the same
 * toggle, so clicking the view behaves like tapping the switch itself.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;

public final class SwitchToggleListener implements View.OnClickListener {

    public final byte kind;
    public final SwitchCompat switchView;

    public SwitchToggleListener(SwitchCompat switchCompat, byte kind) {

        this.kind = kind;
        this.switchView = switchCompat;
    }

    @Override
    public final void onClick(View view) {
        SwitchCompat switchCompat = switchView;
        switch (kind) {
            case 0:
                String[][] strArr = CreatePostActivity.VISIBILITY_OPTIONS;
                // setChecked fires the switch's own checked-change listener whenever the state
                // changes, so handlers attached to the switch run here too.
                switchCompat.setChecked(!switchCompat.isChecked());
                break;

            case 1:
                switchCompat.setChecked(!switchCompat.isChecked());
                break;

            default:
                switchCompat.setChecked(!switchCompat.isChecked());
                break;

        }
    }
}
