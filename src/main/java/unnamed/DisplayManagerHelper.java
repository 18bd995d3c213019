/*
 * Keeps a listener told of the default display's refresh rate between onStateChanged and
 * onStateCleared.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

/**
 * Follows the default display through DisplayManager and reports its refresh rate to the
 * listener, now and on every change of that display.
 */
public final class DisplayManagerHelper implements StateListener2, DisplayManager.DisplayListener {
    public final DisplayManager displayManager;
    public DrmProvider listener;

    public DisplayManagerHelper(DisplayManager displayManager) {
        this.displayManager = displayManager;
    }

    @Override
    public void onStateChanged(DrmProvider listener) {
        // The listener is stored before registering, so a change reported right away already finds
        // it.
        this.listener = listener;
        Looper looper = Looper.myLooper();
        // Display callbacks go to the calling thread's looper, or to the main looper when the
        // calling thread has none.
        displayManager.registerDisplayListener(this, new Handler(looper != null ? looper : Looper.getMainLooper()));
        // Reports the current display once at once, rather than waiting for the first change.
        listener.updateRefreshRate(displayManager.getDisplay(Display.DEFAULT_DISPLAY));
    }

    @Override
    public void onStateCleared() {
        displayManager.unregisterDisplayListener(this);
        // Clearing the listener makes any late callback after unregistering do nothing.
        this.listener = null;
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        DrmProvider listener = this.listener;
        // Changes to any display other than the default one are ignored.
        if (listener != null && displayId == Display.DEFAULT_DISPLAY) {
            listener.updateRefreshRate(displayManager.getDisplay(Display.DEFAULT_DISPLAY));
        }
    }
}
