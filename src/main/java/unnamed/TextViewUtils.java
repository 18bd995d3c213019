/*
 * Sets a TextView's line height in the given dimension unit by delegating to the platform method.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextViewUtils {
    public static void setLineHeight(TextView textView, int unit, float lineHeight) {
        textView.setLineHeight(unit, lineHeight);
    }
}
