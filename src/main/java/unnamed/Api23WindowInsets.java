package unnamed;

import android.view.Window;

/**
 * Light status bar control for API 23 to 25: the light-icons flag is a system UI visibility flag
 * on the decor view.
 */
public class Api23WindowInsets extends LegacyLightStatusBarController {
    public Api23WindowInsets(Window window, ListUtils listUtils) {
        super(window, listUtils);
    }
}
