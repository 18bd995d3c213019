/*
 * Input filter that drops an edit when the text it would produce, read as an int, is above max.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public final class MaxValueInputFilter implements InputFilter {

    public final int max;

    public MaxValueInputFilter(int max) {
        this.max = max;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {

        try {
            // Builds the text as it would be after the edit. For example, typing 5 after "12" with
            // max 100 gives 125, so the edit is dropped.
            StringBuilder sb = new StringBuilder(spanned);
            sb.replace(i3, i4, charSequence.subSequence(i, i2).toString());
            int parseInt = Integer.parseInt(sb.toString());
            if (parseInt <= this.max) {
                // Returning null accepts the edit as typed.
                return null;
            }
            return "";

        } catch (NumberFormatException ignored) {
            // Text that is not a number or is out of int range is rejected as well.
            return "";
        }
    }
}
