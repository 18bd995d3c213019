/*
 * Moves an EndIconHost's text watcher from its current EditText to the field inside a
 * TextInputLayout. It detaches the watcher and the delegate's focus listener from the old field,
 * stores the new field, and attaches the watcher to it. It then gives the field to the delegate
 * and reattaches the delegate.
 */
package unnamed;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextBinder {
    public final EndIconHost owner;

    public EditTextBinder(EndIconHost host) {
        this.owner = host;
    }

    public final void bindEditText(TextInputLayout textInputLayout) {
        final EndIconHost host = this.owner;
        final EndIconTextWatcher watcher = host.textWatcher;
        // Binding the same field again returns here, so the watcher is never added twice.
        if (host.editText == textInputLayout.getEditText()) {
            return;
        }
        final EditText original = host.editText;
        boolean hasOriginal = original != null;
        if (hasOriginal) {
            host.editText.removeTextChangedListener(watcher);
            // The focus listener is cleared only when it is the delegate's own, so a listener set
            // elsewhere is kept.
            if (host.editText.getOnFocusChangeListener() == host.getDelegate().getFocusChangeListener()) {
                host.editText.setOnFocusChangeListener(null);
            }
        }
        host.editText = textInputLayout.getEditText();
        // A layout with no EditText leaves host.editText null; the delegate still receives that
        // null.
        hasOriginal = host.editText != null;
        if (hasOriginal) {
            host.editText.addTextChangedListener(watcher);
        }
        host.getDelegate().setEditText(host.editText);
        host.attachDelegate(host.getDelegate());
    }
}
