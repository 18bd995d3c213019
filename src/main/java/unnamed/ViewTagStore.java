package unnamed;

import java.util.WeakHashMap;

/**
 * Per-view values kept outside the views (such as running view animators), weakly keyed by view so
 * a dropped view takes its entry with it.
 */
public final class ViewTagStore {
    public static final WeakHashMap tags = new WeakHashMap();

    private ViewTagStore() {
    }
}
