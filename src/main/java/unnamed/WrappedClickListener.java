/*
 * One click listener class serving four comment panel buttons by mode: 0 loads the next page, 1
 * shows the panel, 2 hides it, and any other mode focuses the input and opens the keyboard.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class WrappedClickListener implements View.OnClickListener {
    public final byte mode;
    public final CommentPanel owner;

    public WrappedClickListener(CommentPanel commentPanel, byte mode) {
        this.mode = mode;
        this.owner = commentPanel;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        CommentPanel commentPanel = this.owner;
        switch (mode) {
            case 0:
                // Ignored while a load is running, so repeated taps do not request the same page
                // twice.
                if (!commentPanel.loading) {
                    commentPanel.loadPage(commentPanel.currentPage + 1, true);
                    return;
                }
                return;
            case 1:
                commentPanel.showPanel();
                return;
            case 2:
                commentPanel.hidePanel();
                return;
            default:
                EditText editText = commentPanel.inputView;
                // When commenting is not allowed the tap does nothing.
                if (commentPanel.canComment()) {
                    ResourceUtils.prepareInput(editText);
                    editText.requestFocus();
                    // The keyboard manager may be null, in which case focus still moves but no
                    // keyboard opens; flag 1 is SHOW_IMPLICIT.
                    InputMethodManager inputMethodManager = (InputMethodManager) commentPanel.context.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 1);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
