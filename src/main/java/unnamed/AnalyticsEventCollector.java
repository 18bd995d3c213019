package unnamed;

import android.util.SparseArray;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Collects player events for analytics listeners; eventTimes holds the event time of the latest
 * event of each type, keyed by event id.
 */
public final class AnalyticsEventCollector {
    public final SparseArray<AnalyticsListener.EventTime> eventTimes = new SparseArray<>();
}
