/*
 * Item decoration tied to a MaterialCalendar whose d hook acts only on a RecyclerView that uses a
 * CalendarAdapter with a GridLayoutManager.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarScrollListener extends ItemDecoration {
    public final MaterialCalendar calendar;

    public CalendarScrollListener(MaterialCalendar materialCalendar) {
        this.calendar = materialCalendar;
        CalendarUtils.calendarOf(null);
        CalendarUtils.calendarOf(null);
    }

    @Override // unnamed.ItemDecoration
    public final void d(RecyclerView recyclerView) {
        if ((recyclerView.getAdapter() instanceof CalendarAdapter) && (recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            CalendarAdapter calendarAdapter = (CalendarAdapter) recyclerView.getAdapter();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            MaterialCalendar.access$200(this.calendar);
            throw null;
        }
    }
}
