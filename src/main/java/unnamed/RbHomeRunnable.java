/*
 * Runs a deferred call on RbHomeActivity picked by the mode byte: 0 calls reload, and any other
 * value calls openPublish.
 */
package unnamed;

import com.galvoto.quanzi.ui.RbHomeActivity;

// Runnable that calls back into RbHomeActivity.
public final class RbHomeRunnable implements Runnable {
    public final byte mode;
    public final RbHomeActivity activity;

    public RbHomeRunnable(RbHomeActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only mode 0 is distinct; every other byte value, not just 1, ends in openPublish.
        switch (mode) {
            case 0: {
                int initialState = RbHomeActivity.initialState;
                activity.reload();
                break;
            }
            default: {
                int initialState = RbHomeActivity.initialState;
                activity.openPublish();
                break;
            }
        }
    }
}
