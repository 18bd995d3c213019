package unnamed;

import android.view.View;

/**
 * A click that runs the given action (an empty-state button, a filter chip ...). The kind only
 * tells the call sites apart.
 */
public final class RunnableClickListener implements View.OnClickListener {

    public final Runnable action;
    public final byte kind;

    public RunnableClickListener(Runnable action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (action != null) {
            action.run();
        }
    }
}
