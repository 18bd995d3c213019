/*
 * Text watcher that runs TextFormatter over newly entered text in one EditText. onTextChanged
 * skips edit mode, disabled formatting, a missing formatter, net deletions and non-Spannable text.
 * Under load state 1 it formats the changed range at once. Under states 0 and 3 it registers a
 * reusable WeakTargetRunnable bound to the field. restoreSelection reformats the whole text and
 * then puts the previous selection back.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class SelectionPreservingWatcher implements TextWatcher {
  public final EditText editText;
  public WeakTargetRunnable helper;
  public boolean formatEnabled;

  public SelectionPreservingWatcher(EditText editText) {
    this.editText = editText;
    this.formatEnabled = true;
  }

  public static void restoreSelection(EditText editText, int i) {
    // Only the value 1 with an attached view does anything; every other call returns without
    // changes.
    if (i == 1 && editText != null && editText.isAttachedToWindow()) {
      Editable editableText = editText.getEditableText();
      // The selection is read before processing so it can be restored afterwards.
      int selectionStart = Selection.getSelectionStart(editableText);
      int selectionEnd = Selection.getSelectionEnd(editableText);

      // Re-apply formatting
      TextFormatter formatter = TextFormatter.get();
      int length = (editableText != null) ? editableText.length() : 0;
      formatter.process(editableText, 0, length);

      // Restore selection
      if (selectionStart >= 0 && selectionEnd >= 0) {
        Selection.setSelection(editableText, selectionStart, selectionEnd);
      } else if (selectionStart >= 0) {
        Selection.setSelection(editableText, selectionStart);
      } else if (selectionEnd >= 0) {
        Selection.setSelection(editableText, selectionEnd);
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // No-op
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    EditText editText = this.editText;
    if (editText.isInEditMode()) {
      return;
    }
    if (!this.formatEnabled || TextFormatter.instance == null) {
      return;
    }

    // Only process insertions or same-length changes
    if (before > count) {
      return;
    }

    if (!(s instanceof Spannable)) {
      return;
    }

    int formatStrategy = TextFormatter.get().getLoadState();
    if (formatStrategy != 0) {
      if (formatStrategy == 1) {
        // Format the changed range right away
        Spannable spannable = (Spannable) s;
        int formatStart = start;
        // For example, start 5 and count 2 format the range 5 to 7, covering only the new
        // characters.
        int formatEnd = start + count;
        TextFormatter.get().process(spannable, formatStart, formatEnd);
        return;
      }
      // Load states other than 0, 1 and 3 do nothing.
      if (formatStrategy != 3) {
        return;
      }
    }

    // Otherwise register the callback bound to this EditText
    TextFormatter formatter = TextFormatter.get();
    WeakTargetRunnable helper = this.helper;
    // The runnable is created once and reused, so each edit registers the same object rather than
    // a new one per keystroke.
    if (helper == null) {
      helper = new WeakTargetRunnable(editText);
      this.helper = helper;
    }
    formatter.registerInitCallback(helper);
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // No-op
  }
}
