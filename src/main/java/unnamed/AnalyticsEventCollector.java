package unnamed;

import android.util.SparseArray;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Collects player events for analytics listeners; j holds the event time of the latest event of
 * each type, keyed by event id.
 */
public final class ru {
    public final SparseArray<AnalyticsListener.EventTime> j = new SparseArray<>();
}
