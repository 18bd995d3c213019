package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * The DateFormatter helpers (times, counts, prices, images, media types) plus theme attribute
 * lookup.
 */
public abstract class DateUtils2 extends DateFormatter {

    /** The theme's value for attr, or null when the theme does not set it. */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
