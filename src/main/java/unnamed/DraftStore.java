package unnamed;

import java.util.HashMap;

/**
 * Unsent form text kept per slot and key while the app runs.
 */
public final class DraftStore {
    public static final HashMap<String, String> drafts = new HashMap<>();

    private DraftStore() {
    }

    /** Drops the draft under key in slot; a null key drops nothing. */
    public static void clear(int slot, String key) {
        if (key == null) {
            return;
        }
        synchronized (drafts) {
            drafts.remove(slot + ":" + key);
        }
    }
}
