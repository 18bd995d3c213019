/*
 * Reacts to the dropdown of an AutoCompleteTextView closing by updating state on its
 * ExposedDropdownEndIconDelegate.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public final class AutoCompleteDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final ExposedDropdownEndIconDelegate owner;

    public AutoCompleteDismissListener(ExposedDropdownEndIconDelegate exposedDropdownEndIconDelegate) {
        this.owner = exposedDropdownEndIconDelegate;
    }

    @Override // android.widget.AutoCompleteTextView.OnDismissListener
    public final void onDismiss() {
        ExposedDropdownEndIconDelegate exposedDropdownEndIconDelegate = this.owner;
        // Both fields are set before setDropdownPopupActive(false), so that call already sees
        // them; lastTouchTime is in milliseconds since the epoch.
        exposedDropdownEndIconDelegate.popupPendingClick = true;
        exposedDropdownEndIconDelegate.lastTouchTime = System.currentTimeMillis();
        exposedDropdownEndIconDelegate.setDropdownPopupActive(false);
    }
}
