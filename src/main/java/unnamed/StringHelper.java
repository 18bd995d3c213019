package unnamed;

import android.widget.EditText;

/**
 * Text helpers under the names some screens call.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** The field's text with surrounding whitespace removed; "" for an empty field. */
    public static String textOf(EditText editText) {
        return ViewUtils.getTrimmedText(editText);
    }

    /** sb, then number, then text, as one string, e.g. ("users/", 42, "/follow"). */
    public static String build(StringBuilder sb, long number, String text) {
        return ViewUtils.appendLongAndString(sb, number, text);
    }

    /** Same as build. */
    public static String concat(StringBuilder sb, long number, String text) {
        return ViewUtils.appendLongAndString(sb, number, text);
    }
}
