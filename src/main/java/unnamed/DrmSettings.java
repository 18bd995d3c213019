/*
 * Holds the DRM settings of one media entry as immutable values, filled from either a DrmBuilder
 * or a MediaItemBuilder. Both constructors copy the key set id array, so later changes to the
 * builder's array do not reach this object. Equality compares every field, and the hash uses a
 * subset of fields that equal objects always share.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.UUID;

/** DRM settings of a media entry: scheme, license server and session options. */
public final class DrmSettings implements Bundleable {
    // Bundle keys, the indices 0 to 7 written in base 36.
    public static final String KEY_SCHEME = Integer.toString(0, 36);
    public static final String KEY_LICENSE_URI = Integer.toString(1, 36);
    public static final String KEY_LICENSE_HEADERS = Integer.toString(2, 36);
    public static final String KEY_MULTI_SESSION = Integer.toString(3, 36);
    public static final String KEY_PLAY_CLEAR_CONTENT = Integer.toString(4, 36);
    public static final String KEY_FORCE_DEFAULT_LICENSE_URI = Integer.toString(5, 36);
    public static final String KEY_FORCED_SESSION_TRACK_TYPES = Integer.toString(6, 36);
    public static final String KEY_KEY_SET_ID = Integer.toString(7, 36);
    public static final RequestDescriptor PARSER = new RequestDescriptor((byte) 24);

    public final UUID scheme;
    public final Uri licenseUri;
    public final ImmutableMap licenseHeaders;
    public final boolean multiSession;
    public final boolean playClearContent;
    public final boolean forceDefaultLicenseUri;
    public final FrozenList forcedSessionTrackTypes;
    public final byte[] keySetId;

    /**
     * Takes each value from the builder as it is, except keySetId, which is copied; a null key set
     * id stays null.
     */
    public DrmSettings(DrmBuilder builder) {
        this.scheme = builder.scheme;
        this.licenseUri = builder.licenseUri;
        this.licenseHeaders = builder.licenseHeaders;
        this.multiSession = builder.multiSession;
        this.playClearContent = builder.playClearContent;
        this.forceDefaultLicenseUri = builder.forceDefaultLicenseUri;
        this.forcedSessionTrackTypes = builder.forcedSessionTrackTypes;
        this.keySetId = builder.keySetId != null ? Arrays.copyOf(builder.keySetId, builder.keySetId.length) : null;
    }

    /** Settings from a media item builder: its uuid is the scheme and its uri the license server. */
    public DrmSettings(MediaItemBuilder builder) {
        // Each field comes from the builder field on the same line; forcedSessionTrackTypes has no
        // source in this builder and is left null.
        this.scheme = builder.uuid;
        this.licenseUri = builder.uri;
        // A null drmConfig becomes ImmutableMap.EMPTY, so licenseHeaders is never null when built
        // this way.
        this.licenseHeaders = builder.drmConfig != null ? builder.drmConfig : ImmutableMap.EMPTY;
        this.multiSession = builder.allowCacheFileAbsence;
        this.playClearContent = builder.useCronetForNetworking;
        this.forceDefaultLicenseUri = builder.usePlatformDecoderWhenAvailable;
        this.forcedSessionTrackTypes = null;
        this.keySetId = builder.data != null ? Arrays.copyOf(builder.data, builder.data.length) : null;
    }

    /**
     * Objects.equals treats two nulls as equal, and Arrays.equals compares keySetId byte by byte,
     * so settings built from separate but identical key arrays are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DrmSettings)) return false;
        DrmSettings other = (DrmSettings) obj;
        return java.util.Objects.equals(scheme, other.scheme) && java.util.Objects.equals(licenseUri, other.licenseUri)
                && java.util.Objects.equals(licenseHeaders, other.licenseHeaders) && multiSession == other.multiSession
                && playClearContent == other.playClearContent && forceDefaultLicenseUri == other.forceDefaultLicenseUri
                && java.util.Objects.equals(forcedSessionTrackTypes, other.forcedSessionTrackTypes)
                && Arrays.equals(keySetId, other.keySetId);
    }

    @Override
    public final int hashCode() {
        // licenseHeaders and forcedSessionTrackTypes are left out of the hash; this stays
        // consistent with equals, because objects equal in every field are also equal in the
        // hashed subset. A null scheme or uri adds 0.
        int result = scheme == null ? 0 : scheme.hashCode();
        result = 31 * result + (licenseUri == null ? 0 : licenseUri.hashCode());
        result = 31 * result + (multiSession ? 1 : 0);
        result = 31 * result + (playClearContent ? 1 : 0);
        result = 31 * result + (forceDefaultLicenseUri ? 1 : 0);
        return 31 * result + Arrays.hashCode(keySetId);
    }
}
