package unnamed;

import android.view.WindowInsets;

/** The insets implementation for SDKs before 28. */
public class BaseWindowInsets extends InsetsImpl {
    public BaseWindowInsets(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
