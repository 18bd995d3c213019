package unnamed;

import android.net.Uri;

/** Collects the ad settings of a media entry before they are frozen into AdsSettings. */
public final class AdsBuilder {
    public Uri adTagUri;
}
