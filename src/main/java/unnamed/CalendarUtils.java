package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/** UTC calendar helpers for the date picker (as material's UtcDates). */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /**
     * A UTC calendar at the instant of raw, or a cleared one (the epoch) when raw is null.
     */
    public static Calendar newCalendar(Calendar raw) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (raw == null) {
            utc.clear();
        } else {
            utc.setTimeInMillis(raw.getTimeInMillis());
        }
        return utc;
    }

    /** A UTC calendar at the start (00:00) of raw's day. */
    public static Calendar startOfDay(Calendar raw) {
        Calendar rawUtc = newCalendar(raw);
        Calendar day = newCalendar(null);
        day.set(rawUtc.get(Calendar.YEAR), rawUtc.get(Calendar.MONTH), rawUtc.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
