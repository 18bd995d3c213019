/*
 * Describes one playable item as an immutable value made of a media id, clipping, optional local
 * playback settings, live settings, metadata and a drm entry. EMPTY and fromUri build instances
 * from default builders, and fromUri adds local settings for a parsed URI. The static block also
 * prepares the Bundle key strings and a CREATOR for the Bundleable form. equals and hashCode cover
 * the same six fields, so they stay consistent as long as each field's own pair is.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class PlaybackItem implements Bundleable {
    public static final PlaybackItem EMPTY;
    // Bundle keys, the indices 0 to 5 written in base 36
    public static final String FIELD_FIRST;
    public static final String FIELD_SECOND;
    public static final String FIELD_THIRD;
    public static final String FIELD_FOURTH;
    public static final String FIELD_FIFTH;
    public static final String FIELD_SIXTH;
    public static final RequestDescriptor CREATOR;
    public final String mediaId;
    public final LocalSettings localConfiguration;
    public final LiveSettings liveConfiguration;
    public final MediaInfo mediaMetadata;
    public final ClippingSettings clippingConfig;
    public final UriKeyedItem drmConfig;

    static {
        ClippingBuilder clippingBuilder = new ClippingBuilder();
        ImmutableMap emptyMap = ImmutableMap.EMPTY;
        AbstractReadOnlyList emptyItems = AbstractReadOnlyList.EMPTY;
        List emptyList = Collections.emptyList();
        ImmutableMap emptyMap2 = ImmutableMap.EMPTY;
        AbstractReadOnlyList emptyItems2 = AbstractReadOnlyList.EMPTY;
        UriKeyedItem defaultItem = UriKeyedItem.EMPTY;
        // EMPTY has an empty id and no local settings, so hashCode counts 0 for that part.
        EMPTY = new PlaybackItem("", new ClippingValues(clippingBuilder), null, new LiveSettings(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38f, -3.4028235E38f), MediaInfo.EMPTY, defaultItem);
        int i = Util.SDK_INT;
        FIELD_FIRST = Integer.toString(0, 36);
        FIELD_SECOND = Integer.toString(1, 36);
        FIELD_THIRD = Integer.toString(2, 36);
        FIELD_FOURTH = Integer.toString(3, 36);
        FIELD_FIFTH = Integer.toString(4, 36);
        FIELD_SIXTH = Integer.toString(5, 36);
        CREATOR = new RequestDescriptor((byte) 21);
    }

    public PlaybackItem(String str, ClippingSettings clippingConfig, LocalSettings localPlaybackConfig, LiveSettings livePlaybackConfig, MediaInfo itemMetadata, UriKeyedItem uriKeyedItem) {
        this.mediaId = str;
        this.localConfiguration = localPlaybackConfig;
        this.liveConfiguration = livePlaybackConfig;
        this.mediaMetadata = itemMetadata;
        this.clippingConfig = clippingConfig;
        this.drmConfig = uriKeyedItem;
    }

    public static PlaybackItem fromUri(String str) {
        ClippingBuilder clippingBuilder = new ClippingBuilder();
        MediaItemBuilder mediaItemBuilder = new MediaItemBuilder();
        List emptyList = Collections.emptyList();
        ImmutableMap emptyMap = ImmutableMap.EMPTY;
        AbstractReadOnlyList emptyItems = AbstractReadOnlyList.EMPTY;
        UriKeyedItem defaultItem = UriKeyedItem.EMPTY;
        Uri parse = Uri.parse(str);
        // The condition checked is on the fresh builder's uri and uuid fields, not on anything
        // taken from the parsed string.
        ViewUtils2.checkArgument(mediaItemBuilder.uri == null || mediaItemBuilder.uuid != null);
        // Local settings exist only when parsing yields a Uri, and they carry a DrmSettings only
        // when the builder has a uuid; the id stays empty and the live settings match those of
        // EMPTY.
        LocalSettings localConfig = parse != null ? new LocalSettings(parse, null, mediaItemBuilder.uuid != null ? new DrmSettings(mediaItemBuilder) : null, null, emptyList, null, emptyItems, null, -9223372036854775807L) : null;
        return new PlaybackItem("", new ClippingValues(clippingBuilder), localConfig, new LiveSettings(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38f, -3.4028235E38f), MediaInfo.EMPTY, defaultItem);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (this == obj) {
            return true;
        }
        boolean z2 = false;
        if (!(obj instanceof PlaybackItem)) {
            return false;
        }
        PlaybackItem playbackItem = (PlaybackItem) obj;
        // clippingConfig is compared with a direct equals call, so it must be non-null, while the
        // other five fields go through Util.areEqual.
        if (Util.areEqual(this.mediaId, playbackItem.mediaId) && this.clippingConfig.equals(playbackItem.clippingConfig) && Util.areEqual(this.localConfiguration, playbackItem.localConfiguration) && Util.areEqual(this.liveConfiguration, playbackItem.liveConfiguration) && Util.areEqual(this.mediaMetadata, playbackItem.mediaMetadata) && Util.areEqual(this.drmConfig, playbackItem.drmConfig)) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            z2 = true;
        }
        return z2;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // Folds the fields in the order id, local, live, clipping, metadata, drm, multiplying the
        // running value by 31 at each step; mediaId is dereferenced, so it must be non-null, and a
        // null local configuration adds 0.
        int hashCode2 = this.mediaId.hashCode() * 31;
        LocalSettings localConfig = this.localConfiguration;
        if (localConfig != null) {
            hashCode = localConfig.hashCode();
        } else {
            hashCode = 0;
        }
        return this.drmConfig.hashCode() + ((this.mediaMetadata.hashCode() + ((this.clippingConfig.hashCode() + ((this.liveConfiguration.hashCode() + ((hashCode2 + hashCode) * 31)) * 31)) * 31)) * 31);
    }
}
