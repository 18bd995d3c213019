/*
 * State listener that, on each state change, passes the held window manager's default display to
 * the dispatcher's refresh-rate update. Clearing the state does nothing.
 */
package unnamed;

import android.view.WindowManager;

public final class DisplayHolder implements StateListener2 {


    /**
     * Declared as Object but cast to WindowManager when used, so a value of any other type fails
     * once a state change arrives.
     */
    public final Object windowManager;


    public DisplayHolder(Object obj) {

        this.windowManager = obj;
    }

    @Override
    public void onStateChanged(DrmProvider dispatcher) {
        dispatcher.updateRefreshRate(((WindowManager) this.windowManager).getDefaultDisplay());
    }

    @Override
    public void onStateCleared() {
    }
}
