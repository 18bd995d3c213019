package unnamed;

/**
 * Makes the media source that plays one item (media3's MediaSource.Factory).
 */
public interface Plugin {
    ApiRequest createMediaSource(PlaybackItem mediaItem);
}
