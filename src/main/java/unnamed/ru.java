package unnamed;

import android.util.SparseArray;

/**
 * Collects player events for analytics listeners; j holds the event time of the latest event of
 * each type, keyed by event id.
 */
public final class ru {
    public final SparseArray<w4> j = new SparseArray<>();
}
