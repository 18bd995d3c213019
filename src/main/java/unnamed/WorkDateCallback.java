package unnamed;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CreateSupplyActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * The supply form's work date picker (onDateSelected: the date is kept as yyyy-MM-dd and shown),
 * and its discard confirmation (run: the form closes unsaved).
 */
public final class WorkDateCallback implements DateSelectedListener, DeleteAction {
    public final CreateSupplyActivity activity;

    public WorkDateCallback(CreateSupplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(long selection) {
        CreateSupplyActivity a = this.activity;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selection);
        a.workDate = String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        a.dateInput.setText(a.workDate);
        a.dateInput.setTextColor(a.getResources().getColor(R.color.text_primary));
    }

    @Override
    public void run() {
        activity.finish();
    }
}
