/*
 * TextWatcher base with empty before-change and on-change callbacks, leaving afterTextChanged to
 * subclasses. onTextChanged is final and cannot be overridden.
 */
package unnamed;

import android.text.TextWatcher;

public abstract class EmptyTextWatcher implements TextWatcher {

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

}
