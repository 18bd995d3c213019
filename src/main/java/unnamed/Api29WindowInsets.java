package unnamed;

import android.view.WindowInsets;

/** The insets implementation for SDK 29. */
public class Api29WindowInsets extends WindowInsetsImpl {
    public Api29WindowInsets(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
