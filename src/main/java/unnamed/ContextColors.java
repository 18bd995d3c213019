package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Colour lookups through the context (and the list setup ResourceUtils provides).
 */
public abstract class ContextColors extends ResourceUtils {

    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }

    /** The colour state list of a resource, or null when it cannot be loaded. */
    public static ColorStateList loadColorStateList(Context context, int colorRes) {
        try {
            return ContextCompat.getColorStateList(context, colorRes);
        } catch (Exception e) {
            return null;
        }
    }
}
