/*
 * Routes a click to one of three actions on the owning CalendarPicker, picked by the mode byte
 * fixed at construction: 0 shifts by -1, 1 shifts by +1, and any other value toggles viewMode
 * between 0 and 1.
 */
package unnamed;

import android.view.View;

public final class CounterClickListener implements View.OnClickListener {

    public final CalendarPicker owner;

    public final byte mode;

    public CounterClickListener(CalendarPicker owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                owner.shift(-1);
                break;
            case 1:
                owner.shift(1);
                break;
            default:
                owner.setViewMode(owner.viewMode == 0 ? 1 : 0);
        }
    }
}
