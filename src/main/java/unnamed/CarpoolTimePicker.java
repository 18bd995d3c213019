/*
 * Drives the two-step departure-time choice for CreateCarpoolActivity over one shared Calendar.
 * onDateSelected copies the picked year, month and day into it and opens a time picker preset to
 * the Calendar's current hour and minute, passing a new picker over the same Calendar as
 * validator. onTimeSelected then fills in the time and either rejects it or writes the timestamp
 * and its formatted text back to the activity.
 */
package unnamed;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CarpoolTimePicker implements DateSelectedListener, TimeSelectionValidator {
    public final CreateCarpoolActivity activity;
    public final Calendar calendar;

    public CarpoolTimePicker(CreateCarpoolActivity createCarpoolActivity, Calendar calendar) {
        this.activity = createCarpoolActivity;
        this.calendar = calendar;
    }

    // Returns an error message, or null once the departure time is accepted
    @Override
    public String onTimeSelected(int i, int i2) {
        int i3 = CreateCarpoolActivity.NONE;
        Calendar calendar = this.calendar;
        // Seconds and milliseconds are zeroed, so picking 09:30 gives exactly 09:30:00.000; the
        // Calendar stays changed even when the time is rejected.
        calendar.set(11, i);
        calendar.set(12, i2);
        calendar.set(13, 0);
        calendar.set(14, 0);
        // A time exactly equal to now is rejected as well.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            return "出发时间需要晚于现在";
        }
        long timeInMillis = calendar.getTimeInMillis();
        CreateCarpoolActivity createCarpoolActivity = this.activity;
        createCarpoolActivity.timestamp = timeInMillis;
        createCarpoolActivity.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeInMillis)));
        createCarpoolActivity.timeView.setTextColor(createCarpoolActivity.getResources().getColor(R.color.text_primary));
        return null;
    }

    @Override
    public void onDateSelected(long j) {
        int i = CreateCarpoolActivity.NONE;
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(j);
        int i2 = picked.get(1);
        Calendar target = this.calendar;
        target.set(1, i2);
        target.set(2, picked.get(2));
        target.set(5, picked.get(5));
        int i3 = target.get(11);
        int i4 = target.get(12);
        CreateCarpoolActivity createCarpoolActivity = this.activity;
        JsonUtils.showTimePicker(createCarpoolActivity, "出发时间", i3, i4, new CarpoolTimePicker(createCarpoolActivity, target));
    }
}
