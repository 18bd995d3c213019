package unnamed;

import java.util.Calendar;

/**
 * A date picker's state; h is the calendar holding the currently selected date.
 */
public final class kt {
    public final Calendar h;

    public kt(Calendar calendar) {
        this.h = calendar;
    }
}
