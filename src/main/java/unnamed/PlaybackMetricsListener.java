package unnamed;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.PlaybackSessionManager;

/**
 * The analytics listener that reports playback metrics. sessionManager hands out session ids;
 * pendingVideoFormat, pendingAudioFormat and pendingTextFormat hold the pending format changes
 * until the next event batch is handled by handleEvents.
 */
public abstract class PlaybackMetricsListener implements AnalyticsListener {
    public PlaybackSessionManager sessionManager;
    public TypedCallback2 pendingVideoFormat;
    public TypedCallback2 pendingAudioFormat;
    public TypedCallback2 pendingTextFormat;

    /**
     * Handles one batch of events reported by the player.
     */
    public abstract void handleEvents(Player player, AsyncMediaCodecAdapter events);
}
