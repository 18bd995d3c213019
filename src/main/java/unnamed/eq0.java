package unnamed;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.PlaybackSessionManager;

/**
 * The analytics listener that reports playback metrics. b hands out session ids; o, p and q hold
 * the pending video, audio and text format changes until the next event batch is handled by d.
 */
public abstract class eq0 implements AnalyticsListener {
    public PlaybackSessionManager b;
    public TypedCallback2 o;
    public TypedCallback2 p;
    public TypedCallback2 q;

    /**
     * Handles one batch of events reported by the player.
     */
    public abstract void d(Player player, AsyncMediaCodecAdapter events);
}
