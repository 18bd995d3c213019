/*
 * One listener class serves several buttons, and the action byte fixed at construction picks the
 * branch in onClick. The date actions set the screen's dateFilter before calling updateDateLabel
 * and reload, and picking and clearing run that same three-step sequence. The two login-gated
 * actions open the login screen instead when the session is not logged in.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.CarpoolMineActivity;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;
import com.galvoto.quanzi.ui.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clicks on the carpool list screen. 0 picks the departure date filter, 1 clears it, 2 goes back,
 * 3 opens the user's own carpools and 4 opens carpool creation; 3 and 4 need a login.
 */
public final class CarpoolListClickListener implements View.OnClickListener {
    public final CarpoolListActivity activity;
    public final byte action;

    public CarpoolListClickListener(CarpoolListActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        CarpoolListActivity act = this.activity;
        switch (this.action) {
            case 0: {
                // The picker opens on today; days before today are not offered.
                Calendar today = Calendar.getInstance();
                Calendar min = Calendar.getInstance();
                // Clears the time fields so min is today at 00:00:00.000; at 14:30, min becomes
                // 00:00 of the same day, while today keeps the current time.
                min.set(Calendar.HOUR_OF_DAY, 0);
                min.set(Calendar.MINUTE, 0);
                min.set(Calendar.SECOND, 0);
                min.set(Calendar.MILLISECOND, 0);
                ApiClientFactory.showDatePicker(act, "出发日期", today.getTimeInMillis(), min.getTimeInMillis(), 0L,
                        new DateFilterListener(act));
                return;
            }
            case 1:
                // The empty string stands for no date filter; CarpoolResultCallback tests it with
                // isEmpty to pick its empty state.
                act.dateFilter = "";
                act.updateDateLabel();
                act.reload();
                return;
            case 2:
                act.finish();
                return;
            case 3:
                // Not logged in: only the login screen opens, and this click does nothing more.
                if (!SessionManager.getInstance(act).isLoggedIn()) {
                    act.startActivity(new Intent(act, LoginActivity.class));
                    return;
                }
                act.startActivity(new Intent(act, CarpoolMineActivity.class));
                return;
            // Any action other than 0 to 3, not only 4, opens carpool creation.
            default:
                if (!SessionManager.getInstance(act).isLoggedIn()) {
                    act.startActivity(new Intent(act, LoginActivity.class));
                    return;
                }
                act.startActivity(new Intent(act, CreateCarpoolActivity.class));
                return;
        }
    }

    /** Stores the picked day as yyyy-MM-dd, shows it and reloads the list. */
    public static final class DateFilterListener implements DateSelectedListener {
        public final CarpoolListActivity activity;

        public DateFilterListener(CarpoolListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDateSelected(long selection) {
            // A new formatter on each pick, in the default time zone and locale, so the stored day
            // is the local day of the selected instant, in the yyyy-MM-dd form.
            activity.dateFilter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(selection));
            activity.updateDateLabel();
            activity.reload();
        }
    }
}
