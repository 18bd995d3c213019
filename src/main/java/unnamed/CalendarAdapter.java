/*
 * Fills a date-picker grid from a CalendarPicker's state. View mode 0 shows the days of the
 * displayed month in a fixed 42-cell grid, and any other mode shows the twelve months of the
 * displayed year. populateDays rebuilds the list of PagingState cells and has to run again after
 * the picker's displayed calendar, mode or min/max bounds change. onBindViewHolder then sizes each
 * recycled cell for the mode and styles it as blank, disabled, selected, current or plain. Clicks
 * go to CalendarDayClickListener with a byte that says whether a day or a month was tapped.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class CalendarAdapter extends RecyclerAdapter {
    /**
     * Holds PagingState cells. In month mode the selected flag marks padding cells outside the
     * month, not the chosen date.
     */
    public final ArrayList days = new ArrayList();
    public final CalendarPicker config;
    public final int brandColor;
    public final int primaryTextColor;
    public final int whiteColor;

    public CalendarAdapter(CalendarPicker config) {
        this.config = config;
        // Colors are looked up once here from the picker's activity, not on every bind.
        this.brandColor = ResourceUtils.getColor(config.activity, R.color.brand);
        this.primaryTextColor = ResourceUtils.getColor(config.activity, R.color.text_primary);
        this.whiteColor = ResourceUtils.getColor(config.activity, R.color.white);
    }

    @Override
    public final int getItemCount() {
        return days.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        PagingState day = (PagingState) days.get(position);
        CalendarPicker config = this.config;
        int viewMode = config.viewMode;
        Calendar selectedCalendar = config.selectedCalendar;
        Calendar displayedCalendar = config.displayedCalendar;
        boolean monthMode = viewMode == 0;
        // This dp value becomes the item's height, not its width: 46dp per day row or 69dp per
        // month row. Each value is converted to pixels for the activity's density.
        int cellWidth = monthMode ? 46 : 69;
        cellWidth = ApiClientFactory.dpToPx(config.activity, cellWidth);
        int height = monthMode ? 34 : 44;
        height = ApiClientFactory.dpToPx(config.activity, height);
        int width = monthMode ? 34 : 56;
        width = ApiClientFactory.dpToPx(config.activity, width);
        View itemView = dayViewHolder.itemView;
        TextView dayText = dayViewHolder.dayText;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Layout params are only written when they differ, so a recycled view whose size already
        // matches is not laid out again.
        if (params.height != cellWidth) {
            params.height = cellWidth;
            itemView.setLayoutParams(params);
        }
        ViewGroup.LayoutParams textParams = dayText.getLayoutParams();
        if (textParams.height != height || dayText.getMinWidth() != width) {
            textParams.height = height;
            dayText.setLayoutParams(textParams);
            dayText.setMinWidth(width);
        }
        // A padding cell is blanked and made unclickable. Text, background and listener are all
        // reset because the holder may previously have shown a real day.
        if (day.selected) {
            dayText.setText("");
            dayText.setBackground(null);
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);
            return;
        }
        // Month mode shows the bare day number. Year mode shows the 1-based month followed by the
        // month character, for example "3月".
        dayText.setText(monthMode ? String.valueOf(day.position) : day.position + "\u6708");
        if (!day.enabled) {
            // An out-of-range cell is greyed out and its listener is removed, so it cannot be
            // tapped.
            dayText.setTextColor(0xFFBDBDBD);
            dayText.setBackground(null);
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);
            return;
        }
        itemView.setEnabled(true);
        int textColor = primaryTextColor;
        int accentColor = brandColor;
        if (monthMode) {
            boolean isSelected = ApiClientFactory.isSameDay(displayedCalendar, selectedCalendar, day.position);
            boolean isToday = ApiClientFactory.isSameDay(displayedCalendar, config.today, day.position);
            // The selected style is checked before today's, so when today is also the selected
            // date it gets the selected background with white text.
            if (isSelected) {
                dayText.setBackgroundResource(R.drawable.bg_date_selected);
                dayText.setTextColor(whiteColor);
            } else if (isToday) {
                dayText.setBackgroundResource(R.drawable.bg_date_today);
                dayText.setTextColor(accentColor);
            } else {
                dayText.setBackground(null);
                dayText.setTextColor(textColor);
            }
            // Byte 0 tells the listener that a day cell was clicked.
            itemView.setOnClickListener(new CalendarDayClickListener(this, day, (byte) 0));
            return;
        }
        int year = displayedCalendar.get(Calendar.YEAR);
        int selectedYear = selectedCalendar.get(Calendar.YEAR);
        // PagingState positions are 1-based while Calendar.MONTH is 0-based. For example, cell "3"
        // becomes month 2 (March) before the comparison.
        int month = day.position - 1;
        boolean current = selectedYear == year && selectedCalendar.get(Calendar.MONTH) == month;
        if (current) {
            dayText.setBackgroundResource(R.drawable.bg_type_on);
            dayText.setTextColor(accentColor);
        } else {
            dayText.setBackground(null);
            dayText.setTextColor(textColor);
        }
        // Byte 1 tells the listener that a month cell was clicked.
        itemView.setOnClickListener(new CalendarDayClickListener(this, day, (byte) 1));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflateLayout(parent, R.layout.item_date, parent, false);
        return new DayViewHolder(view);
    }

    public final void populateDays() {
        days.clear();
        CalendarPicker config = this.config;
        Calendar displayedCalendar = config.displayedCalendar;
        int viewMode = config.viewMode;
        if (viewMode == 0) {
            // The calendar is cloned so that moving to day 1 does not change the picker's
            // displayed calendar.
            Calendar firstDay = (Calendar) displayedCalendar.clone();
            firstDay.set(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the number of leading blank
            // cells in a grid that starts on Sunday. A month starting on Wednesday (4) gets 3
            // blanks.
            int firstDayOfWeek = firstDay.get(Calendar.DAY_OF_WEEK) - 1;
            int daysInMonth = displayedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // 42 cells are 6 weeks of 7 days, enough for any month. For example, 3 leading blanks
            // plus 31 days fill 34 cells, and cells 34 to 41 are trailing blanks.
            for (int cellIndex = 0; cellIndex < 42; cellIndex++) {
                PagingState day = new PagingState();
                // With 3 leading blanks, cell index 3 maps to day 1 and cell index 0 maps to -2,
                // which is a padding cell.
                int dayOfMonth = cellIndex - firstDayOfWeek + 1;
                if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                    day.selected = true;
                } else {
                    day.position = dayOfMonth;
                    Calendar dayCalendar = (Calendar) displayedCalendar.clone();
                    dayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The day's time is passed through clearTime before it is compared with the
                    // min and max bounds.
                    ApiClientFactory.clearTime(dayCalendar);
                    long dayTime = dayCalendar.getTimeInMillis();
                    boolean enabled = true;
                    // A bound of 0 or less counts as no bound, so only positive minTime and
                    // maxTime values disable days.
                    if (config.minTime > 0L && dayTime < config.minTime) enabled = false;
                    if (config.maxTime > 0L && dayTime > config.maxTime) enabled = false;
                    day.enabled = enabled;
                }
                days.add(day);
            }
        } else {
            for (int month = 0; month < 12; month++) {
                PagingState day = new PagingState();
                day.position = month + 1;
                // isMonthSelectable receives the displayed year and the 0-based month.
                boolean enabled = config.isMonthSelectable(displayedCalendar.get(Calendar.YEAR), month);
                day.enabled = enabled;
                days.add(day);
            }
        }
        // A full refresh is used because the cell count and every cell may change between modes or
        // months.
        notifyDataSetChanged();
    }
}
