/*
 * Playback clock that advances from a base position by real elapsed time scaled by playback speed.
 * start records an SystemClock.elapsedRealtime baseline once. getPositionUs adds the scaled time
 * since that baseline to positionBaseUs, and before start it returns the base alone. resetPosition
 * and setCurrent both rebase, so a speed change applies only to time after it.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.PlaybackParameters;

public final class StandaloneClock implements PositionTracker {
    public final HandlerClockFactory clock;
    public PlaybackParameters playbackParameters;
    public long positionBaseUs;
    public boolean started;
    public long startTimeMs;

    public StandaloneClock(HandlerClockFactory handlerClockFactory) {
        this.clock = handlerClockFactory;
        this.playbackParameters = PlaybackParameters.DEFAULT;
    }

    @Override // unnamed.PositionTracker
    public final PlaybackParameters getCurrent() {
        return this.playbackParameters;
    }

    @Override // unnamed.PositionTracker
    public final void setCurrent(PlaybackParameters playbackParameters) {
        // While running, the position reached at the old speed is folded into the base and the
        // baseline restarts, so earlier time is not rescaled by the new speed.
        if (this.started) {
            resetPosition(getPositionUs());
        }
        this.playbackParameters = playbackParameters;
    }

    @Override // unnamed.PositionTracker
    public final long getPositionUs() {
        long positionUs = this.positionBaseUs;
        if (!this.started) {
            return positionUs;
        }
        // getClass only throws NullPointerException if clock is null; the time itself comes from
        // SystemClock.
        this.clock.getClass();
        long elapsedMs = SystemClock.elapsedRealtime() - this.startTimeMs;
        // At speed 2.0, with a base of 1000000 us, 500 ms after the baseline the media time adds
        // about 1000000 us, giving roughly 2000000.
        PlaybackParameters playbackParameters = this.playbackParameters;
        // At speed 1.0 elapsed milliseconds convert directly, e.g. 250 ms gives 250000 us; any
        // other speed scales them by it.
        return positionUs + (playbackParameters.speed == 1.0f ? Util.msToUs(elapsedMs) : playbackParameters.getMediaTimeUsForPlayoutTimeMs(elapsedMs));
    }

    public final void resetPosition(long positionUs) {
        this.positionBaseUs = positionUs;
        if (this.started) {
            HandlerClockFactory handlerClockFactory = this.clock;
            handlerClockFactory.getClass();
            this.startTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public final void start() {
        // Calling start again while running keeps the first baseline.
        if (!this.started) {
            HandlerClockFactory handlerClockFactory = this.clock;
            handlerClockFactory.getClass();
            this.startTimeMs = SystemClock.elapsedRealtime();
            this.started = true;
        }
    }
}
