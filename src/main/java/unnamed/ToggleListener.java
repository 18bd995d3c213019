/*
 * Checked-change listener with two modes. Kind 0 enables a label when its checkbox is checked, and
 * disables it and dims it to 0.4 alpha when unchecked. Other kinds write the new value into a
 * privacy item and record it in the activity's pending changes, keyed by the item's key. The save
 * button is then shown while any changes are recorded.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvoto.quanzi.model.PrivacySettings;
import com.galvoto.quanzi.ui.PrivacyActivity;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final Object data;
    public final KeyEvent.Callback target;

    public final byte kind;

    public ToggleListener(KeyEvent.Callback target, Object data, byte kind) {

        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (kind) {
            case 0:
                CheckBox checkBox = (CheckBox) target;
                TextView textView = (TextView) data;
                // A null label makes this branch do nothing.
                if (textView != null) {
                    // The state is read from the checkbox field, not from the checked argument.
                    boolean isChecked = checkBox.isChecked();
                    textView.setEnabled(isChecked);
                    float alpha = 1.0f;
                    if (!isChecked) {
                        alpha = 0.4f;
                    }
                    textView.setAlpha(alpha);
                    return;
                }
                return;

            default:
                PrivacyActivity activity = (PrivacyActivity) target;
                PrivacySettings.Item item = (PrivacySettings.Item) data;
                item.boolValue = checked;
                // Keeps the boolean and string forms of the item in step.
                item.value = String.valueOf(checked);
                // Exceptions while recording the change are ignored, and the button visibility
                // follows whatever was recorded.
                try {
                    activity.changes.put(item.key, Boolean.valueOf(checked));
                } catch (Exception ignored) {
                }
                // The save button is visible while at least one change is recorded, and hidden
                // otherwise.
                activity.saveButton.setVisibility(activity.changes.length() > 0 ? View.VISIBLE : View.GONE);
                return;
        }
    }
}
