/*
 * Holds either an EditText (kind 0) or a SwitchCompat (kind 1) through a weak reference, so a
 * pending callback does not keep the view alive. For a switch, both run and cancel set its on and
 * off texts again and request layout. For an edit text, run restores the selection through
 * SelectionPreservingWatcher and cancel does nothing.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class WeakTargetRunnable extends EmojiInitCallback {

    public final byte kind;

    /**
     * The view may be collected at any time; the switch branches skip a cleared reference, but the
     * edit-text branch passes get()'s result, which may be null, straight to restoreSelection.
     */
    public final WeakReference ref;

    public WeakTargetRunnable(EditText editText) {
        this.kind = 0;
        this.ref = new WeakReference<>(editText);
    }

    @Override
    public void cancel() {
        switch (kind) {
            case 1:
                {
                    SwitchCompat switchCompat = (SwitchCompat) ref.get();
                    if (switchCompat != null) {
                        // Sets the on and off texts again so they are processed with emoji data.
                        switchCompat.setTextOn(switchCompat.getTextOn());
                        switchCompat.setTextOff(switchCompat.getTextOff());
                        switchCompat.requestLayout();
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void run() {
        // Only the constructors set kind, to 0 or 1, so the default branch handles the switch.
        switch (kind) {
            case 0:
                SelectionPreservingWatcher.restoreSelection((EditText) ref.get(), 1);
                return;
            default:
                {
                    SwitchCompat switchCompat = (SwitchCompat) ref.get();
                    if (switchCompat != null) {
                        // Sets the on and off texts again so they are processed with emoji data.
                        switchCompat.setTextOn(switchCompat.getTextOn());
                        switchCompat.setTextOff(switchCompat.getTextOff());
                        switchCompat.requestLayout();
                    }
                    return;
                }
        }
    }

    public WeakTargetRunnable(SwitchCompat switchCompat) {
        this.kind = 1;
        this.ref = new WeakReference<>(switchCompat);
    }
}
