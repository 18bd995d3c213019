/*
 * Focuses the given input and asks the input method manager to show the soft keyboard for it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Moves focus to a comment input and opens the keyboard for it (kind 1). */
public final class FocusInputRunnable implements Runnable {
    public final View input;
    public final byte kind;

    public FocusInputRunnable(View input, byte kind) {
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A view that has left its window can neither take focus nor get the keyboard, so the run
        // simply ends.
        if (!input.isAttachedToWindow()) {
            return;
        }
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
