/*
 * Responds to taps in a calendar picker, with the action byte choosing the behaviour. Action 0
 * writes the tapped day into the selected date and refreshes the day grid. Any other action picks
 * a month from the tapped position and switches the picker to view mode 0.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;

public final class CalendarDayClickListener implements View.OnClickListener {
    public final PagingState pagingState;
    public final CalendarAdapter calendarAdapter;
    public final byte action;

    public CalendarDayClickListener(CalendarAdapter calendarAdapter, PagingState pagingState, byte b) {
        this.action = b;
        this.calendarAdapter = calendarAdapter;
        this.pagingState = pagingState;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        PagingState pagingState = this.pagingState;
        CalendarAdapter calendarAdapter = this.calendarAdapter;
        switch (b) {
            case 0:
                CalendarPicker calendarPicker = calendarAdapter.config;
                int i = pagingState.position;
                Calendar calendar = calendarPicker.selectedCalendar;
                Calendar calendar2 = calendarPicker.displayedCalendar;
                // Fields 1 and 2 are Calendar.YEAR and Calendar.MONTH, so the new date keeps the
                // displayed year and month and takes the tapped position as its day.
                calendar.set(calendar2.get(1), calendar2.get(2), i);
                ApiClientFactory.normalizeDate(calendar);
                calendarPicker.dayAdapter.refresh();
                return;
            default:
                CalendarPicker calendarPicker2 = calendarAdapter.config;
                // The position is reduced by one before it is used as the month, so position 1 is
                // passed as 0.
                int i2 = pagingState.position - 1;
                calendarPicker2.selectMonth(calendarPicker2.displayedCalendar.get(1), i2);
                calendarPicker2.setViewMode(0);
                return;
        }
    }
}
