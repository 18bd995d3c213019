/*
 * Handles taps for DiagnosticsActivity. Action 0 closes the activity. Any other action resets
 * every diagnostic item to waiting, shows a summary with the item count, and passes the checks to
 * the activity's executor.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.DiagnosticsActivity;

import java.util.ArrayList;

public final class DiagnosticsClickListener implements View.OnClickListener {
    public final byte action;
    public final DiagnosticsActivity activity;

    public DiagnosticsClickListener(DiagnosticsActivity diagnosticsActivity, byte b) {
        this.action = b;
        this.activity = diagnosticsActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        DiagnosticsActivity diagnosticsActivity = this.activity;
        switch (b) {
            case 0:
                String[][] strArr = DiagnosticsActivity.P;
                diagnosticsActivity.finish();
                return;
            default:
                String[][] strArr2 = DiagnosticsActivity.P;
                ArrayList arrayList = diagnosticsActivity.items;
                // The running flag blocks a second run while one is active. It is set here, before
                // the work is queued.
                if (diagnosticsActivity.running) {
                    return;
                }
                diagnosticsActivity.running = true;
                int size = arrayList.size();
                int i = 0;
                while (i < size) {
                    DiagnosticItem diagnosticItem = (DiagnosticItem) arrayList.get(i);
                    i++;
                    diagnosticItem.status = 0;
                    // Each item gets status 0 and the waiting text before the list is redrawn.
                    diagnosticItem.result = "等待检测";
                }
                diagnosticsActivity.adapter.notifyDataSetChanged();
                diagnosticsActivity.summary.setText("检测中，共 " + arrayList.size() + " 个接口…");
                // The checks run through a DispatchRunnable of kind 26 on the activity's executor.
                diagnosticsActivity.executor.execute(new DispatchRunnable(diagnosticsActivity, (byte) 26));
                return;
        }
    }
}
