/*
 * Starts a WindowInsets.Builder pre-filled with the given insets' values.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsHelper {
    public static WindowInsets.Builder createInsetsBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }
}
