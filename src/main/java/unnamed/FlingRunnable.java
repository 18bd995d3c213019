package unnamed;

import android.widget.ListView;

/**
 * Auto-scroll state of a drop-down list while a finger drags near its edge. ActionRunnable (kind
 * 0x01) scrolls the list once per frame while running is set and keepGoing() holds.
 */
public final class FlingRunnable {
    /** The view the touch events go to. */
    public final DropDownListView view;
    /** The list that is scrolled. */
    public final ListView listView;
    public final ScrollerState scroller = new ScrollerState();
    public boolean running;
    /** Set until the first frame seeds the timing. */
    public boolean firstFrame;
    /** Set when the view should get one ACTION_CANCEL before scrolling. */
    public boolean sendCancel;

    public FlingRunnable(DropDownListView list) {
        this.view = list;
        this.listView = list;
    }

    /** Whether the list can still scroll in the direction of the scroll speed. */
    public boolean keepGoing() {
        int direction = (int) Math.signum(scroller.scale);
        return direction != 0 && listView.canScrollList(direction);
    }
}
