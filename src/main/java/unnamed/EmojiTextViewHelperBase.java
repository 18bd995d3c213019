package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

/**
 * Base of the emoji text view helpers (AndroidX's EmojiTextViewHelper.HelperInternal): every call
 * leaves the text view's state as it is unless overridden.
 */
public abstract class EmojiTextViewHelperBase {

    /** The kind is not used; it is kept for the helpers' super(0) calls. */
    public EmojiTextViewHelperBase(int kind) {
    }

    public boolean isEnabled() {
        return false;
    }

    public void setAllCaps(boolean allCaps) {
    }

    public void setEnabled(boolean enabled) {
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        return method;
    }

    public InputFilter[] wrapInputFilters(InputFilter[] filters) {
        return filters;
    }
}
