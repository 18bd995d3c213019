package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

/** Report flow shared by the detail screens. */
public final class ReportHelper {

    /**
     * Asks for a reason in the input sheet, then hands it to ActionClickListener's report branch,
     * which checks the length (2 to 200) and sends POST "reports"; onDone runs once it went through.
     */
    public static void showReportSheet(Activity activity, String targetType, long targetId, String title, Runnable onDone) {
        AppUpdateHelper.showInputSheet(activity, title, "请填写举报原因（2-200 字）", null, "提交", text -> {
            EditText reason = new EditText(activity);
            reason.setText(text);
            // The sheet has already closed itself; the unshown Dialog only fills the slot the
            // success handler dismisses if showing.
            new ActionClickListener(reason, activity, new ShopRefTask(activity, targetType, targetId, onDone), new Dialog(activity)).onClick(reason);
        });
    }
}
