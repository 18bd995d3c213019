package unnamed;

import android.net.Uri;

import java.util.UUID;

/** Collects the DRM settings of a media entry before they are frozen into DrmSettings. */
public final class DrmBuilder {
    public final int flags;
    public UUID scheme;
    public Uri licenseUri;
    public ImmutableMap licenseHeaders = ImmutableMap.EMPTY;
    public boolean multiSession;
    public boolean playClearContent;
    public boolean forceDefaultLicenseUri;
    public FrozenList forcedSessionTrackTypes;
    public byte[] keySetId;

    public DrmBuilder(int flags) {
        this.flags = flags;
    }
}
