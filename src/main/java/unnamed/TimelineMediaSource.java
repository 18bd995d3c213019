/*
 * Media source for a single playback item: it publishes a single-period timeline and creates
 * progressive media periods for it. It starts as a placeholder. prepareSourceInternal prepares the
 * DRM session manager on the calling thread's looper and publishes the wrapped timeline. The first
 * updateTimeline call publishes the real timeline, and later updates republish only when the
 * position, dynamic flag or seekable flag changes. createPeriod attaches the transfer listener
 * stored during preparation, so periods made before preparation get none.
 */
package unnamed;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TimelineMediaSource extends ApiRequest {
    public boolean isDynamic;
    public boolean isSeekable;
    public boolean isPlaceholder;
    public long windowPositionUs;
    public final DrmSessionManager drmSessionManager;
    public final PostFavoriteHelper loadErrorHandlingPolicy;
    public TransferListener transferListener;
    public PlaybackItem timeline;
    public final DataSourceProvider allocator;
    public final DrmProvider drmSessionManagerProvider;

    public TimelineMediaSource(PlaybackItem playbackItem, DataSourceProvider dataSourceFactory, DrmProvider drmSessionManagerProvider, DrmSessionManager drmSessionManager, PostFavoriteHelper loadErrorHandlingPolicy) {
        this.timeline = playbackItem;
        this.allocator = dataSourceFactory;
        this.drmSessionManagerProvider = drmSessionManagerProvider;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.isPlaceholder = true;
        // -9223372036854775807 serves as the unset marker, and updateTimeline treats the same
        // value as "keep the current position".
        this.windowPositionUs = -9223372036854775807L;
    }

    @Override
    public final synchronized PlaybackItem getTimeline() {
        return timeline;
    }

    @Override
    public final void prepareSourceInternal(TransferListener transferListener) {
        this.transferListener = transferListener;
        Looper myLooper = Looper.myLooper();
        // Requires a looper on the calling thread and a player id. getClass throws on a null
        // looper, but only after the transfer listener has already been stored.
        myLooper.getClass();
        Checks.checkNotNull(this.playerId);
        DrmSessionManager drmSessionManager = this.drmSessionManager;
        drmSessionManager.prepare(myLooper, this.playerId);
        refreshSourceInfo();
    }

    @Override
    public final void releaseSourceInternal() {
        this.drmSessionManager.release();
    }

    @Override
    public final synchronized void setTimeline(PlaybackItem playbackItem) {
        this.timeline = playbackItem;
    }

    public final void refreshSourceInfo() {
        Timeline2 timeline2 = new SinglePeriodTimeline(this.windowPositionUs, this.isDynamic, this.isSeekable, getTimeline());
        // While isPlaceholder holds, the timeline is wrapped in TimelineWrapper; otherwise the
        // bare single-period timeline is published.
        publishTimeline(this.isPlaceholder ? new TimelineWrapper(timeline2) : timeline2);
    }

    public final void updateTimeline(long positionUs, boolean dynamic, boolean seekable) {
        // Passing the unset marker keeps the current position, so only the flags can change in
        // that call.
        if (positionUs == -9223372036854775807L) {
            positionUs = this.windowPositionUs;
        }
        // The first call always republishes, because isPlaceholder is still true until this block
        // clears it. After that, repeating the same position and flags does nothing.
        if (this.isPlaceholder || this.windowPositionUs != positionUs || this.isDynamic != dynamic || this.isSeekable != seekable) {
            this.windowPositionUs = positionUs;
            this.isDynamic = dynamic;
            this.isSeekable = seekable;
            this.isPlaceholder = false;
            refreshSourceInfo();
        }
    }

    @Override
    public final TrackPeriod createPeriod(HttpRequest mediaPeriodId, Allocator allocator, long startPositionUs) {
        // Each period gets a new data source, and the stored transfer listener, if any, is
        // attached to it.
        DataSource createDataSource = this.allocator.getTarget();
        TransferListener transferListener = this.transferListener;
        if (transferListener != null) {
            createDataSource.addTransferListener(transferListener);
        }
        LocalSettings localConfiguration = getTimeline().localConfiguration;
        // The item must have a local configuration. Its URI, cache key and image duration,
        // converted from milliseconds to microseconds, configure the period.
        localConfiguration.getClass();
        Object obj = ProgressiveMediaPeriod.SHARED_STATE;
        Uri uri = localConfiguration.uri;
        Checks.checkNotNull(this.playerId);
        RendererFactory drmSessionManagerProvider = (RendererFactory) this.drmSessionManagerProvider.target;
        Object callbackState = SearchResultCallback.SHARED_STATE;
        return new ProgressiveMediaPeriod(uri, createDataSource, new SessionCache(drmSessionManagerProvider), this.drmSessionManager, new SessionListener(this.eventDispatcher.listeners, 0, mediaPeriodId), this.loadErrorHandlingPolicy, new SearchResultCallback((CopyOnWriteArrayList) this.drmEventDispatcher.handlers, 0, mediaPeriodId, (byte) 7), this, allocator, localConfiguration.cacheKey, Util.msToUs(localConfiguration.imageDurationMs));
    }

    @Override
    public final void maybeThrowSourceInfoRefreshError() {
        this.drmSessionManager.reset();
    }
}
