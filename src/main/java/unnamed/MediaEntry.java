package unnamed;

/** One playable media entry (media3's MediaItem) with its nested settings. */
public final class MediaEntry implements Bundleable {
    // Bundle keys, the indices 0 to 5 written in base 36.
    public static final String KEY_MEDIA_ID = Integer.toString(0, 36);
    public static final String KEY_LIVE_SETTINGS = Integer.toString(1, 36);
    public static final String KEY_DETAILS = Integer.toString(2, 36);
    public static final String KEY_CLIPPING = Integer.toString(3, 36);
    public static final String KEY_REQUEST_INFO = Integer.toString(4, 36);
    public static final String KEY_LOCAL_SETTINGS = Integer.toString(5, 36);
    public static final RequestDescriptor PARSER = new RequestDescriptor((byte) 21);

    public final String mediaId;
    public final ClippingValues clipping;
    /** Null when the entry has no local playback settings. */
    public final LocalSettings localSettings;
    public final LiveSettings liveSettings;
    public final MediaDetails details;
    public final RequestInfo requestInfo;

    public MediaEntry(String mediaId, ClippingValues clipping, LocalSettings localSettings, LiveSettings liveSettings,
                      MediaDetails details, RequestInfo requestInfo) {
        this.mediaId = mediaId;
        this.clipping = clipping;
        this.localSettings = localSettings;
        this.liveSettings = liveSettings;
        this.details = details;
        this.requestInfo = requestInfo;
    }
}
