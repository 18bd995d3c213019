/*
 * Adds or removes a wrapping transformation method and this helper's own input filter on a
 * TextView, depending on an enabled flag. setEnabled stores the flag and then runs both wrap
 * methods on the view's current transformation and filters. The same two methods either add the
 * wrappers (enabled) or strip them (disabled). Wrapping is idempotent: an already wrapped method,
 * or a filter array already holding this instance, is returned unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelperInternal extends EmojiTextViewHelperBase {

    public final TextView textView;
    public boolean enabled;
    public final TextViewInputFilter inputFilter;

    public EmojiTextViewHelperInternal(TextView textView) {
        super(0);
        this.textView = textView;
        this.enabled = true;
        this.inputFilter = new TextViewInputFilter(textView);
    }

    @Override
    public final boolean isEnabled() { return enabled; }

    @Override
    public final void setAllCaps(boolean enabled) {
        // Acts only when all-caps is turned on, re-wrapping the current transformation so the
        // wrapper is kept; turning it off changes nothing here.
        if (enabled) {
            textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The flag must be stored first, because both wrap methods below branch on it.
        this.enabled = enabled;
        textView.setTransformationMethod(wrapTransformationMethod(textView.getTransformationMethod()));
        textView.setFilters(wrapInputFilters(textView.getFilters()));
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        if (enabled) {
            // An already wrapped method is returned as is, so wrappers are never nested.
            if (method instanceof WrappedTransformationMethod) {
                return method;
            } else if (method instanceof PasswordTransformationMethod) {
                return method;
            } else {
                return new WrappedTransformationMethod(method);
            }
        } else {
            // When disabled, a wrapper is replaced by the original it holds; any other method
            // passes through.
            return method instanceof WrappedTransformationMethod ? ((WrappedTransformationMethod) method).original : method;
        }
    }

    @Override
    public final InputFilter[] wrapInputFilters(InputFilter[] filters) {
        if (!enabled) {
            // The disabled path removes every TextViewInputFilter, not only this helper's
            // instance; for example, [A, F, B] with F a TextViewInputFilter becomes [A, B].
            SparseArray<InputFilter> indicesToRemove = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof TextViewInputFilter) {
                    indicesToRemove.put(i, filter);
                }
            }
            // With nothing to remove, the same array comes back instead of a copy.
            if (indicesToRemove.size() == 0) {
                return filters;
            }
            int count = filters.length;
            InputFilter[] newFilters = new InputFilter[filters.length - indicesToRemove.size()];
            int j = 0;
            for (int i = 0; i < count; i++) {
                if (indicesToRemove.indexOfKey(i) < 0) {
                    newFilters[j] = filters[i];
                    j++;
                }
            }
            return newFilters;
        } else {
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                // The match is by identity, so another TextViewInputFilter instance does not stop
                // this one from being appended.
                if (filters[i] == inputFilter) {
                    return filters;
                }
            }
            // This helper's filter is appended last; for example, [A, B] becomes [A, B, F].
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, length);
            newFilters[length] = inputFilter;
            return newFilters;
        }
    }
}
