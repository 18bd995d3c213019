package unnamed;

import com.galvoto.quanzi.ui.ConfessionDetailActivity;

/**
 * The two steps of the AI-reply poller on a confession, picked by kind: 0 reloads the comments, 1
 * tells the user that no reply came yet (only while the screen is alive).
 */
public final class ConfessionCheckRunnable implements Runnable {

    public final byte kind;
    public final ConfessionDetailActivity activity;

    public ConfessionCheckRunnable(ConfessionDetailActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConfessionDetailActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.refreshComments();
                break;
            default:
                if (activity.isAlive()) {
                    TipBar.showTip(activity, "鱼小宝 暂时没有回应，稍后再问一次或刷新看看");
                }
        }
    }
}
