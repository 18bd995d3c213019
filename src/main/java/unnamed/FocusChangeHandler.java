/*
 * Reacts to focus changes for one of two end-icon delegates. The type byte chooses the delegate
 * and which class target is cast to. Type 0 needs a ClearTextEndIconDelegate, and any other type
 * needs an ExposedDropdownEndIconDelegate; a mismatch throws ClassCastException.
 */
package unnamed;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final AlphaHolder target;
    public final byte type;

    public FocusChangeHandler(AlphaHolder target, byte type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (type) {
            case 0: {
                ClearTextEndIconDelegate valToggle = (ClearTextEndIconDelegate) target;
                // The icon follows shouldShowIcon rather than the hasFocus argument directly.
                valToggle.animateIcon(valToggle.shouldShowIcon());
                break;
            }
            default: {
                ExposedDropdownEndIconDelegate exdDrop = (ExposedDropdownEndIconDelegate) target;
                exdDrop.hasFocusedDropdown = hasFocus;
                exdDrop.updateEndIcon();
                // When focus is lost, the popup is closed and any pending click is dropped.
                if (hasFocus == false) {
                    exdDrop.setDropdownPopupActive(false);
                    exdDrop.popupPendingClick = false;
                }
                break;
            }
        }
    }
}
