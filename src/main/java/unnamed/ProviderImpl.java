package unnamed;

/**
 * Creates {@link TimelineMediaSource}s from {@link PlaybackItem}s.
 */
public final class ProviderImpl implements Plugin {

  public final XsProvider xsProvider;
  public final ClickDispatcher clickDispatcher;
  public final PostFavoriteHelper favoriteHelper;
  public final SessionCache sessionCache;

  public ProviderImpl(XsProvider xsProvider, RendererFactory renderersFactory) {
    this.xsProvider = xsProvider;
    clickDispatcher = new ClickDispatcher(renderersFactory, (byte) 11);
    sessionCache = new SessionCache();
    favoriteHelper = new PostFavoriteHelper((byte) 4);
  }

  @Override
  public final ApiRequest createMediaSource(PlaybackItem mediaItem) {
    XsProvider provider = xsProvider;
    ClickDispatcher clickDispatcher = this.clickDispatcher;
    SessionCache sessionCache = this.sessionCache;
    LiveConfiguration liveConfiguration =
        mediaItem.localConfiguration.liveConfiguration;
    Listener manager;
    // Without a live configuration, or below SDK 18, the dummy listener is used.
    if (liveConfiguration == null || Util.SDK_INT < 18) {
      manager = Listener.DUMMY;
    } else {
      // Caches one configuration and manager pair under the lock. A manager is rebuilt only when
      // the configuration differs from the last one. Alternating between two configurations
      // rebuilds it every time.
      synchronized (sessionCache.lock) {
        if (!liveConfiguration.equals(sessionCache.cachedConfig)) {
          sessionCache.cachedConfig = liveConfiguration;
          sessionCache.cachedManager = SessionCache.create(liveConfiguration);
        }
        manager = (ConfiguredSessionManager) sessionCache.cachedManager;
      }
    }
    PostFavoriteHelper favoriteHelper = this.favoriteHelper;
    return new TimelineMediaSource(
        mediaItem, provider, clickDispatcher, manager, favoriteHelper);
  }
}
