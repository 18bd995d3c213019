/*
 * A LinearLayoutManager for a MaterialCalendar's recycler view. C0 fills the extra layout space
 * array from the recycler view's size. z0 builds a CalendarSmoothScroller, sets its target
 * position and passes it to A0.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarLayoutManager extends LinearLayoutManager {
    public final int dimension;
    public final MaterialCalendar calendar;
    public CalendarLayoutManager(MaterialCalendar calendar, int orientation, int dimension) {
        super(orientation);
        this.calendar = calendar;
        this.dimension = dimension;
    }

    @Override
    public final void C0(z71 state, int[] extraLayoutSpace) {
        // A dimension of 0 uses the width and any other value uses the height; both slots get the
        // same amount, so a 300 px wide view puts 300 in each slot.
        if (dimension == 0) {
            extraLayoutSpace[0] = calendar.recyclerView.getWidth();
            extraLayoutSpace[1] = calendar.recyclerView.getWidth();
        } else {
            extraLayoutSpace[0] = calendar.recyclerView.getHeight();
            extraLayoutSpace[1] = calendar.recyclerView.getHeight();
        }
    }

    @Override
    public final void z0(RecyclerView recyclerView, int position) {
        mi0 smoothScroller =
                new CalendarSmoothScroller(recyclerView.getContext());
        smoothScroller.a = position;
        A0(smoothScroller);
    }
}
