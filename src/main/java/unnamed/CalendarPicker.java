/*
 * Date picker state whose grid switches between a day view and a year view. displayedCalendar
 * holds the month being shown and selectedCalendar the chosen day. shift moves by months or years,
 * and selectYear and selectMonth move the selection. shift, setViewMode and selectYear repopulate
 * dayAdapter and rewrite the title, while selectMonth only changes state. titleView, dayGrid and
 * both adapters are used without null checks, so they must be set first.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日历选择器：可在日期网格和年份网格之间切换。
 */
public final class CalendarPicker {
    public final Calendar displayedCalendar = Calendar.getInstance();
    public final Calendar selectedCalendar = Calendar.getInstance();
    public final Calendar today = Calendar.getInstance();
    public int minYear;
    public int maxYear;
    /**
     * Zero disables each time bound; selectMonth clamps the selection into the bounds and
     * isMonthSelectable rejects months lying wholly outside them.
     */
    public long minTime;
    public long maxTime;
    public Activity activity;
    public TextView titleView;
    public RecyclerView yearGrid;
    public RecyclerView dayGrid;
    public CalendarAdapter dayAdapter;
    public YearPickerAdapter yearAdapter;
    public ImageView arrow;
    public View monthPanel;

    public int viewMode = 0; // 0=日期视图, 其他=年份视图

    public final void shift(int delta) {
        if (viewMode == 0) {
            // 日期视图：移动月份
            Calendar c = (Calendar) displayedCalendar.clone();
            c.add(Calendar.MONTH, delta);
            // The year bound is checked after moving: from January 2024 with minYear 2024, delta
            // -1 gives December 2023 and nothing changes.
            if (c.get(Calendar.YEAR) >= minYear && c.get(Calendar.YEAR) <= maxYear) {
                displayedCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
                ApiClientFactory.normalizeDate(displayedCalendar);
                dayAdapter.populateDays();
                updateTitle();
                dayGrid.scrollToPosition(0);
            }
        } else {
            // 年份视图：移动年份
            int newYear = displayedCalendar.get(Calendar.YEAR) + delta;
            // Out-of-range years are ignored; an in-range year goes through selectYear, which also
            // moves the selection.
            if (newYear >= minYear && newYear <= maxYear) selectYear(newYear);
        }
    }

    // 切换模式
    public final void setViewMode(int mode) {
        viewMode = mode;

        boolean showDate = mode == 0;
        if (monthPanel != null) monthPanel.setVisibility(showDate ? View.VISIBLE : View.GONE);
        if (yearGrid != null) yearGrid.setVisibility(showDate ? View.GONE : View.VISIBLE);

        // 根据模式设置网格列数
        dayGrid.setLayoutManager(new GridLayoutManager(dayGrid.getContext(), mode == 0 ? 7 : 3));

        if (arrow != null) arrow.setRotation(mode == 0 ? 90f : 270f);
        dayAdapter.populateDays();
        updateTitle();

        if (mode != 0) {
            yearAdapter.notifyDataSetChanged();
            int currentYear = displayedCalendar.get(Calendar.YEAR);
            // Year positions count down from maxYear: with maxYear 2030 and year 2024 the grid
            // scrolls to 6, and a year above maxYear is clamped to 0. Posting defers the scroll to
            // the view's message queue.
            int scrollPos = Math.max(0, maxYear - currentYear);
            yearGrid.post(new DelayedLoadingRunnable(this, scrollPos, (byte) 2));
        }
    }

    public final void selectMonth(int year, int month) {
        // 保留当前选中的日（限制在该月范围和最小/最大时间内）
        Calendar target = selectedCalendar;
        int day = target.get(Calendar.DAY_OF_MONTH);
        Calendar temp = Calendar.getInstance();
        temp.set(year, month, 1);
        int maxDay = temp.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The kept day is clamped to the target month, so a selected 31st moved to February 2023
        // becomes the 28th.
        temp.set(year, month, Math.min(Math.max(day, 1), maxDay));
        ApiClientFactory.normalizeDate(temp);
        long selectedTime = temp.getTimeInMillis();
        // The clamped time replaces the chosen day, so a month starting before minTime selects
        // minTime itself.
        if (minTime > 0L && selectedTime < minTime) selectedTime = minTime;
        if (maxTime > 0L && selectedTime > maxTime) selectedTime = maxTime;
        target.setTimeInMillis(selectedTime);
        ApiClientFactory.normalizeDate(target);
        // No UI is refreshed here, so callers such as selectYear repopulate the adapters and the
        // title afterwards.
        displayedCalendar.setTimeInMillis(target.getTimeInMillis());
        displayedCalendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    public final boolean isMonthSelectable(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        ApiClientFactory.normalizeDate(c);
        long start = c.getTimeInMillis();
        c.set(year, month, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        ApiClientFactory.normalizeDate(c);
        long end = c.getTimeInMillis();
        // A month counts as selectable when any part of it overlaps the bounds: its last day must
        // not precede minTime and its first day must not follow maxTime.
        if (minTime > 0L && end < minTime) return false;
        if (maxTime > 0L && start > maxTime) return false;
        return true;
    }

    public final void selectYear(int year) {
        int month = displayedCalendar.get(Calendar.MONTH);
        if (!isMonthSelectable(year, month)) {
            // Falls back to the earliest selectable month; if there is none, the original month
            // stays and selectMonth's time clamp decides the date.
            for (int i = 0; i < 12; i++) {
                if (isMonthSelectable(year, i)) {
                    month = i;
                    break;
                }
            }
        }
        selectMonth(year, month);
        dayAdapter.populateDays();
        yearAdapter.notifyDataSetChanged();
        updateTitle();

        int scrollPos = Math.max(0, maxYear - year);
        yearGrid.post(new DelayedLoadingRunnable(this, scrollPos, (byte) 2));
    }

    public final void updateTitle() {
        if (viewMode == 0) {
            Locale l = Locale.US;
            // Calendar.MONTH is zero-based, hence the +1.
            titleView.setText(displayedCalendar.get(Calendar.YEAR) + "年" + (displayedCalendar.get(Calendar.MONTH) + 1) + "月");
        } else {
            Locale l = Locale.US;
            titleView.setText(displayedCalendar.get(Calendar.YEAR) + "年");
        }
    }
}
