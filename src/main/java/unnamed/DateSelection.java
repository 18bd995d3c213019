package unnamed;

import java.util.Calendar;

/** A calendar month (as material's Month): timeInMillis is the start of its first day, in UTC. */
public final class DateSelection {
    public final Calendar firstOfMonth;
    public final long timeInMillis;

    public DateSelection(Calendar raw) {
        raw.set(Calendar.DAY_OF_MONTH, 1);
        this.firstOfMonth = CalendarUtils.startOfDay(raw);
        this.timeInMillis = firstOfMonth.getTimeInMillis();
    }

    /** The month of year (month 0 is January). */
    public static DateSelection of(int year, int month) {
        Calendar calendar = CalendarUtils.newCalendar(null);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return new DateSelection(calendar);
    }
}
