/*
 * Holds a nullable selected date; its static block computes start-of-day millisecond values for
 * year 1900 month 0 and year 2100 month 11 through the calendar helpers.
 */
package unnamed;

import java.util.Calendar;

public final class DateBounds {
  public Long selectedDate;

  // The computed bounds are not stored.
  static {
    long minMillis = DateSelection.of(1900, 0).timeInMillis;
    Calendar calendar = CalendarUtils.newCalendar(null);
    calendar.setTimeInMillis(minMillis);
    CalendarUtils.startOfDay(calendar).getTimeInMillis();
    long maxMillis = DateSelection.of(2100, 11).timeInMillis;
    Calendar calendar1 = CalendarUtils.newCalendar(null);
    calendar1.setTimeInMillis(maxMillis);
    CalendarUtils.startOfDay(calendar1).getTimeInMillis();
  }
}
