package unnamed;

/**
 * A DRM session acquired ahead of playback for one format. CallbackTask (kind 12) acquires it on
 * the playback thread unless the reference was released first; the provider keeps it in its
 * references until then.
 */
public final class SessionReference {
    public final SessionProvider provider;
    /** Receives the session's events. */
    public final SessionListener dispatcher;
    /** Null until acquired. */
    public DownloadSession session;
    public boolean released;

    public SessionReference(SessionProvider provider, SessionListener dispatcher) {
        this.provider = provider;
        this.dispatcher = dispatcher;
    }
}
