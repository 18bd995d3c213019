package unnamed;

import android.view.View;

/**
 * A click that runs the given task, e.g. the retry action of an empty state.
 */
public final class TaskClickListener implements View.OnClickListener {
    public final Runnable task;
    public final byte kind;

    public TaskClickListener(Runnable task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        task.run();
    }
}
