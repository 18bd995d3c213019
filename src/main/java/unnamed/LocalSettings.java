/*
 * Holds the load settings of a media entry as an immutable value. equals compares all nine fields,
 * while hashCode mixes five of them. uri is dereferenced directly in both methods, so an instance
 * with a null uri throws there; every other field is compared in a way that allows null. The
 * base-36 strings are Bundle keys, and PARSER is a RequestDescriptor of kind 26.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

/** Where and how a media entry is loaded: URI, MIME type, DRM, ads, stream keys and subtitles. */
public final class LocalSettings implements Bundleable {
    // Bundle keys, the indices 0 to 7 written in base 36.
    public static final String KEY_URI = Integer.toString(0, 36);
    public static final String KEY_MIME_TYPE = Integer.toString(1, 36);
    public static final String KEY_DRM = Integer.toString(2, 36);
    public static final String KEY_ADS = Integer.toString(3, 36);
    public static final String KEY_TRACK_KEYS = Integer.toString(4, 36);
    public static final String KEY_CACHE_KEY = Integer.toString(5, 36);
    public static final String KEY_SUBTITLES = Integer.toString(6, 36);
    public static final String KEY_IMAGE_DURATION_MS = Integer.toString(7, 36);
    public static final RequestDescriptor PARSER = new RequestDescriptor((byte) 26);

    public final Uri uri;
    public final String mimeType;
    public final DrmSettings drmSettings;
    public final AdsSettings adsSettings;
    public final List trackKeys;
    public final String cacheKey;
    public final List subtitles;
    /**
     * tag takes part in equals but has none of the Bundle keys declared above.
     */
    public final Object tag;
    public final long imageDurationMs;

    public LocalSettings(Uri uri, String mimeType, DrmSettings drmSettings, AdsSettings adsSettings, List trackKeys,
                         String cacheKey, List subtitles, Object tag, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmSettings = drmSettings;
        this.adsSettings = adsSettings;
        this.trackKeys = trackKeys;
        this.cacheKey = cacheKey;
        this.subtitles = subtitles;
        this.tag = tag;
        this.imageDurationMs = imageDurationMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LocalSettings)) return false;
        LocalSettings other = (LocalSettings) obj;
        // The other fields go through Objects.equals, which counts two nulls as equal;
        // imageDurationMs is compared as a plain long.
        return uri.equals(other.uri) && java.util.Objects.equals(mimeType, other.mimeType)
                && java.util.Objects.equals(drmSettings, other.drmSettings)
                && java.util.Objects.equals(adsSettings, other.adsSettings)
                && java.util.Objects.equals(trackKeys, other.trackKeys)
                && java.util.Objects.equals(cacheKey, other.cacheKey)
                && java.util.Objects.equals(subtitles, other.subtitles)
                && java.util.Objects.equals(tag, other.tag) && imageDurationMs == other.imageDurationMs;
    }

    @Override
    public final int hashCode() {
        // adsSettings, trackKeys, subtitles and tag are left out of the hash. Equal instances
        // still hash alike, since leaving out fields only makes more values collide.
        int result = uri.hashCode();
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        result = 31 * result + (drmSettings == null ? 0 : drmSettings.hashCode());
        result = 31 * result + (cacheKey == null ? 0 : cacheKey.hashCode());
        // The long is folded by XOR of its high and low halves, the same way LiveSettings folds
        // its offsets.
        return 31 * result + (int) (imageDurationMs ^ (imageDurationMs >>> 32));
    }
}
