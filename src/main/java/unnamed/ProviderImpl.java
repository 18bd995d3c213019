/*
 * Builds a TimelineMediaSource for each playback item, along with the shared provider, dispatcher
 * and favorite helper made at construction. The DRM session manager is chosen per item and cached
 * between calls. It is rebuilt only when the item's DRM settings differ from the last ones seen.
 */
package unnamed;

/**
 * Creates {@link TimelineMediaSource}s from {@link PlaybackItem}s.
 */
public final class ProviderImpl implements Plugin {

  public final XsProvider xsProvider;
  public final DrmProvider clickDispatcher;
  public final PostFavoriteHelper favoriteHelper;
  /**
   * Holds the last DRM settings and their manager, guarded by its lock.
   */
  public final SessionCache sessionCache;

  public ProviderImpl(XsProvider xsProvider, RendererFactory renderersFactory) {
    this.xsProvider = xsProvider;
    clickDispatcher = new DrmProvider(renderersFactory, (byte) 11);
    sessionCache = new SessionCache();
    favoriteHelper = new PostFavoriteHelper((byte) 4);
  }

  @Override
  public final ApiRequest createMediaSource(PlaybackItem mediaItem) {
    XsProvider provider = xsProvider;
    DrmProvider clickDispatcher = this.clickDispatcher;
    SessionCache sessionCache = this.sessionCache;
    DrmSettings liveConfiguration =
        mediaItem.localConfiguration.drmSettings;
    DrmSessionManager manager;
    // Without a DRM configuration, or below SDK 18, the dummy manager is used.
    if (liveConfiguration == null || Util.SDK_INT < 18) {
      manager = DrmSessionManager.DUMMY;
    } else {
      // The lock keeps the cached settings and manager consistent across threads. Items with equal
      // settings share one manager. Alternating between two settings rebuilds it on every call.
      synchronized (sessionCache.lock) {
        if (!liveConfiguration.equals(sessionCache.cachedConfig)) {
          sessionCache.cachedConfig = liveConfiguration;
          sessionCache.cachedManager = SessionCache.create(liveConfiguration);
        }
        manager = (DrmSessionManager) sessionCache.cachedManager;
      }
    }
    PostFavoriteHelper favoriteHelper = this.favoriteHelper;
    return new TimelineMediaSource(
        mediaItem, provider, clickDispatcher, manager, favoriteHelper);
  }
}
