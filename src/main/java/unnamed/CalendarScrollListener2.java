/*
 * Keeps a month picker's header button in step with scrolling. On each scroll it works out the
 * month at a visible position, stores it on the calendar as the current DateSelection, and writes
 * a localized month-and-year label to the button. When scrolling stops, it announces that label
 * for accessibility.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class CalendarScrollListener2 extends ScrollCallback {

  public final MaterialCalendar calendar;
  public final com.google.android.material.datepicker.c adapter;
  public final MaterialButton toggleButton;

  public CalendarScrollListener2(MaterialCalendar c, com.google.android.material.datepicker.c d, MaterialButton t) {
    calendar = c;
    adapter = d;
    toggleButton = t;
  }

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
    if (i == RecyclerView.SCROLL_STATE_IDLE) {
      recyclerView.announceForAccessibility(toggleButton.getText());
    }
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int i, int offset) {
    int firstPos;
    // The scroll direction picks which layout-manager position is used: a negative horizontal
    // delta takes the first call, and zero or positive takes the second.
    if (i < 0) {
      firstPos = calendar.getLayoutManager().M0();
    } else {
      firstPos = calendar.getLayoutManager().N0();
    }
    Calendar calendar2 = CalendarUtils.copyCalendar(adapter.d.f.f);
    // Field 2 is Calendar.MONTH, so the position counts as a month offset from the adapter's start
    // month; for example, position 3 from January gives April.
    calendar2.add(2, firstPos);
    calendar.current = new DateSelection(calendar2);
    Calendar curDate = CalendarUtils.copyCalendar(adapter.d.f.f);
    curDate.add(2, firstPos);
    // Field 5 is Calendar.DAY_OF_MONTH; pinning it to 1 makes the formatted instant the first of
    // the month.
    curDate.set(5, 1);
    Calendar dateV2 = CalendarUtils.copyCalendar(curDate);
    int dateV2YearMonth = dateV2.get(2);
    int dateV2Year = dateV2.get(1);
    int dateV2drawOffset = dateV2.getMaximum(7);
    int dateV2DaysInMonth = dateV2.getActualMaximum(5);
    dateV2.getTimeInMillis();
    long dateTime = dateV2.getTimeInMillis();
    String formatTxt;
    // API 24 and above use ICU's skeleton formatter with "yMMMM" for the default locale; older
    // versions fall back to DateUtils with a fixed flag value.
    if (Build.VERSION.SDK_INT >= 24) {
      Locale curLocale = Locale.getDefault();
      AtomicReference ref = CalendarUtils.reference;
      DateFormat format = DateFormat.getInstanceForSkeleton("yMMMM", curLocale);
      format.setTimeZone(DateFormatCompat.timeZone());
      DisplayContext context = DisplayContext.CAPITALIZATION_FOR_STANDALONE;
      DateFormatCompat.applyDisplayContext(format);
      formatTxt = format.format(new Date(dateTime));
    } else {
      formatTxt = DateUtils.formatDateTime(null, dateTime, 8228);
    }
    toggleButton.setText(formatTxt);
  }
}
