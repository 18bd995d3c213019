package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Switches the status and navigation bar icons between light and dark for one window, through
 * the decor view's system UI flags. Subclasses cover what each SDK level supports.
 */
public abstract class StatusBarControllerBase {
    public Window window;
    public final ListUtils helper;

    public StatusBarControllerBase(Window window, ListUtils helper) {
        this.window = window;
        this.helper = helper;
    }

    public abstract boolean isLightStatusBar();

    public abstract void setLightStatusBar(boolean light);

    /** Light navigation bar icons need API 26; below that the bar is left as it is. */
    public boolean isNavigationLight() {
        return false;
    }

    public void setNavigationLight(boolean light) {
    }

    public final void setSystemUiFlag(int flag) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flag);
    }

    public final void unsetSystemUiFlag(int flag) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flag);
    }
}
