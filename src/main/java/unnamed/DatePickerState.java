package unnamed;

import java.util.Calendar;

/**
 * A date picker's state; selectedDate is the calendar holding the currently selected date.
 */
public final class DatePickerState {
    public final Calendar selectedDate;

    public DatePickerState(Calendar calendar) {
        this.selectedDate = calendar;
    }
}
