package unnamed;

import java.util.HashSet;

/**
 * A list whose items can be picked by tapping: the keys picked so far, and a redraw after each
 * change.
 */
public abstract class SelectionManager {
    public final HashSet<String> selectedKeys = new HashSet<>();

    /** Redraws the list so it shows the current selection. */
    public abstract void refresh();
}
