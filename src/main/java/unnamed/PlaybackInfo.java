/*
 * Holds one snapshot of player state (timeline, period ids, positions, buffering, tracks, error,
 * play flags and speed) that is replaced instead of edited. createInitial builds the starting
 * snapshot, and each with-method copies every field into a new instance, swapping only the ones it
 * names. Most fields are final; the four position and buffering fields are volatile so other
 * threads can read them. getCurrentPositionUs extrapolates the stored position from
 * positionUpdateTimeMs while isPlaying holds, and withUpdatedPosition freezes that estimate into a
 * new snapshot.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.trackselection.TrackSelectorResult;

import java.util.List;

public final class PlaybackInfo {
    /**
     * Wraps a fresh Object, giving one shared instance; createInitial uses it as both periodId and
     * loadingPeriodId.
     */
    public static final HttpRequest DUMMY_PERIOD_ID = new HttpRequest(new Object());
    public volatile long bufferedPositionUs;
    public final long discontinuityStartPositionUs;
    public final boolean isLoading;
    public final HttpRequest loadingPeriodId;
    public final PlaybackException playbackError;
    public final PlaybackParameters playbackParameters;
    public final int playbackState;
    public final int playbackSuppressionReason;
    public final boolean playWhenReady;
    public final HttpRequest periodId;
    public final Timeline2 timeline;
    public volatile long totalBufferedDurationUs;
    public final TrackGroupArray trackGroups;
    public final TrackSelectorResult trackSelectorResult;
    /**
     * Paired with positionUpdateTimeMs: the position was valid at that timestamp, and
     * getCurrentPositionUs projects forward from it.
     */
    public volatile long positionUs;
    public final boolean sleepingForOffload;
    /**
     * Milliseconds of SystemClock.elapsedRealtime at the moment positionUs was taken.
     */
    public volatile long positionUpdateTimeMs;
    public final long requestedContentPositionUs;
    public final List staticMetadata;

    /**
     * Stores arguments as given with no checks; the parameter order differs from the field
     * declaration order, so callers must follow the parameter list.
     */
    public PlaybackInfo(Timeline2 timeline, HttpRequest periodId, long requestedContentPositionUs, long discontinuityStartPositionUs, int playbackState, PlaybackException playbackError, boolean isLoading, TrackGroupArray trackGroups, TrackSelectorResult trackSelectorResult, List staticMetadata, HttpRequest loadingPeriodId, boolean playWhenReady, int playbackSuppressionReason, PlaybackParameters playbackParameters, long bufferedPositionUs, long totalBufferedDurationUs, long positionUs, long positionUpdateTimeMs, boolean sleepingForOffload) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
        this.playbackState = playbackState;
        this.playbackError = playbackError;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.staticMetadata = staticMetadata;
        this.loadingPeriodId = loadingPeriodId;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackParameters = playbackParameters;
        this.bufferedPositionUs = bufferedPositionUs;
        this.totalBufferedDurationUs = totalBufferedDurationUs;
        this.positionUs = positionUs;
        this.positionUpdateTimeMs = positionUpdateTimeMs;
        this.sleepingForOffload = sleepingForOffload;
    }

    public static PlaybackInfo createInitial(TrackSelectorResult emptyTrackSelectorResult) {
        Timeline2 emptyTimeline = Timeline2.EMPTY;
        TrackGroupArray trackGroupArray = TrackGroupArray.EMPTY;
        ImmutableList of = AbstractReadOnlyList.DEFAULT;
        ArrayFrozenList immutableList = ArrayFrozenList.EMPTY;
        HttpRequest periodId = DUMMY_PERIOD_ID;
        // Starts with an empty timeline, empty track groups and metadata, the dummy period for
        // both playing and loading, state 1, no error, playWhenReady off, default parameters, and
        // all positions and timestamps at 0; only the track selector result comes from the caller.
        return new PlaybackInfo(emptyTimeline, periodId, -9223372036854775807L, 0L, 1, null, false, trackGroupArray, emptyTrackSelectorResult, immutableList, periodId, false, 0, PlaybackParameters.DEFAULT, 0L, 0L, 0L, 0L, false);
    }

    /**
     * Copy whose position is the current estimated position, stamped with the current time.
     */
    public final PlaybackInfo withUpdatedPosition() {
        // Because getCurrentPositionUs returns positionUs unchanged when not playing, on a paused
        // snapshot this only restamps positionUpdateTimeMs with the current time.
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, getCurrentPositionUs(), SystemClock.elapsedRealtime(), this.sleepingForOffload);
    }

    public final PlaybackInfo withLoadingPeriodId(HttpRequest loadingPeriodId) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.positionUs, this.positionUpdateTimeMs, this.sleepingForOffload);
    }

    /**
     * Replaces the period, positions, track data and metadata together and restamps
     * positionUpdateTimeMs with the current time; bufferedPositionUs, the loading period and the
     * play flags are kept.
     */
    public final PlaybackInfo withNewPosition(HttpRequest periodId, long positionUs, long requestedContentPositionUs, long discontinuityStartPositionUs, long totalBufferedDurationUs, TrackGroupArray trackGroups, TrackSelectorResult trackSelectorResult, List staticMetadata) {
        return new PlaybackInfo(this.timeline, periodId, requestedContentPositionUs, discontinuityStartPositionUs, this.playbackState, this.playbackError, this.isLoading, trackGroups, trackSelectorResult, staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, totalBufferedDurationUs, positionUs, SystemClock.elapsedRealtime(), this.sleepingForOffload);
    }

    /**
     * Keeps positionUpdateTimeMs as it was, so once isPlaying becomes true getCurrentPositionUs
     * measures elapsed time from that older stamp.
     */
    public final PlaybackInfo withPlayWhenReady(int playbackSuppressionReason, boolean playWhenReady) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, playWhenReady, playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.positionUs, this.positionUpdateTimeMs, this.sleepingForOffload);
    }

    /**
     * Only the error changes; playbackState is left as it is.
     */
    public final PlaybackInfo withPlaybackError(PlaybackException playbackError) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, this.playbackState, playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.positionUs, this.positionUpdateTimeMs, this.sleepingForOffload);
    }

    public final PlaybackInfo withPlaybackParameters(PlaybackParameters playbackParameters) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.positionUs, this.positionUpdateTimeMs, this.sleepingForOffload);
    }

    /**
     * A new state does not clear playbackError or touch positions.
     */
    public final PlaybackInfo withPlaybackState(int playbackState) {
        return new PlaybackInfo(this.timeline, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.positionUs, this.positionUpdateTimeMs, this.sleepingForOffload);
    }

    /**
     * Swaps the timeline alone; the period ids and positions are kept.
     */
    public final PlaybackInfo withTimeline(Timeline2 timeline2) {
        return new PlaybackInfo(timeline2, this.periodId, this.requestedContentPositionUs, this.discontinuityStartPositionUs, this.playbackState, this.playbackError, this.isLoading, this.trackGroups, this.trackSelectorResult, this.staticMetadata, this.loadingPeriodId, this.playWhenReady, this.playbackSuppressionReason, this.playbackParameters, this.bufferedPositionUs, this.totalBufferedDurationUs, this.positionUs, this.positionUpdateTimeMs, this.sleepingForOffload);
    }

    public final long getCurrentPositionUs() {
        // Paused or suppressed playback does not advance, so the stored value is returned
        // directly.
        if (!isPlaying()) {
            return this.positionUs;
        }
        long j;
        long j2;
        // Re-read until both values belong to the same update.
        do {
            j = this.positionUpdateTimeMs;
            j2 = this.positionUs;
        } while (j != this.positionUpdateTimeMs);
        long elapsedMs = SystemClock.elapsedRealtime() - j;
        // Elapsed time since the stamp is scaled by playback speed, so 200 ms at speed 2.0 adds
        // 400 ms; the long cast drops fractions, so 3 ms at speed 1.5 adds 4 ms. The sum is formed
        // in milliseconds, so positionUs passes through Util.usToMs before Util.msToUs converts
        // back.
        return Util.msToUs(Util.usToMs(j2) + (long) (elapsedMs * this.playbackParameters.speed));
    }

    public final boolean isPlaying() {
        // Playing needs state 3, playWhenReady set and a suppression reason of 0; all three must
        // hold.
        return this.playbackState == 3 && this.playWhenReady && this.playbackSuppressionReason == 0;
    }
}
