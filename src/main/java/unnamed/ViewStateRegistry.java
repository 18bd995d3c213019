package unnamed;

import java.util.WeakHashMap;

/**
 * Per-view state shared by the view helpers, keyed weakly by view so entries go with their views.
 */
public final class ViewStateRegistry {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewStateRegistry() {
    }
}
