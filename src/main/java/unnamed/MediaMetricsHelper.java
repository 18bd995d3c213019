/*
 * Sets up platform media-metrics reporting for a player. It asks the system for the metrics
 * service, wraps a new playback session in a MetricsCollector and returns that session's id. When
 * the service is absent, it logs a warning and returns the none id instead.
 */
package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

public abstract class MediaMetricsHelper {

    /**
     * Creates a metrics collector for a new playback session and returns its session id,
     * or {@link LogSessionId#LOG_SESSION_ID_NONE} when the metrics service is unavailable.
     */
    public static LogSessionHolder createPlaybackSession(Context context, ExoPlayerInstance exoPlayer, boolean shouldReportPlayerMetrics) {
        MetricsCollector metricsCollector;
        MediaMetricsManager systemService = (MediaMetricsManager) context.getSystemService("media_metrics");
        if (systemService == null) {
            metricsCollector = null;
        } else {
            metricsCollector = new MetricsCollector(context, systemService.createPlaybackSession());
        }
        if (metricsCollector == null) {
            ApiClientFactory.logWarning("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return new LogSessionHolder(LogSessionId.LOG_SESSION_ID_NONE);
        }
        // With reporting on, the collector is added to the player session's listeners. The session
        // id is returned either way.
        if (shouldReportPlayerMetrics) {
            ChatSession chatSession = exoPlayer.session;
            chatSession.getClass();
            chatSession.listeners.add(metricsCollector);
        }
        return new LogSessionHolder(metricsCollector.playbackSession.getSessionId());
    }
}
