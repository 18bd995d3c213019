package unnamed;

import com.galvoto.quanzi.ui.DiagnosticsActivity;

import java.util.Locale;

/**
 * Runs on the UI thread after every endpoint of a diagnostics run was probed: ends the run and
 * shows the tally of unreachable endpoints and client errors.
 */
public final class DiagnosticsSummaryRunnable implements Runnable {
    public final byte kind;
    public final DiagnosticsActivity activity;
    public final int unreachable;
    public final int clientErrors;

    public DiagnosticsSummaryRunnable(DiagnosticsActivity activity, int unreachable, int clientErrors, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.unreachable = unreachable;
        this.clientErrors = clientErrors;
    }

    @Override
    public void run() {
        DiagnosticsActivity activity = this.activity;
        activity.running = false;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        int total = activity.items.size();
        activity.summary.setText(String.format(Locale.US, "检测完成：共 %d 个接口，%d 个不可达，%d 个返回 4xx", total, this.unreachable, this.clientErrors));
    }
}
