package unnamed;

import android.view.WindowInsets;

/** The insets implementation for SDK 29 and up, which keeps the platform insets at hand. */
public class WindowInsetsImpl extends DisplayCutoutInsets {
    public final WindowInsets platformInsets;

    public WindowInsetsImpl(InsetsCompat host, WindowInsets insets) {
        super(host, insets);
        this.platformInsets = insets;
    }
}
