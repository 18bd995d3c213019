/*
 * Runnable tied to an AspectRatioFrameLayout. Running it only resets the pending flag to false and
 * leaves the layout untouched.
 */
package unnamed;

import androidx.media3.ui.AspectRatioFrameLayout;

/** 在布局上排队执行的任务：执行时清除待执行标记 {@link #pending}。 */
public final class LayoutResetTask implements Runnable {

    public final AspectRatioFrameLayout layout;
    /**
     * Cleared by run. Nothing in this class sets it to true.
     */
    public boolean pending;

    public LayoutResetTask(AspectRatioFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        pending = false;
    }
}
