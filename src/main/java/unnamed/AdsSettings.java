package unnamed;

import android.net.Uri;

/** Ad settings of a media entry: the ad tag to request. */
public final class AdsSettings implements Bundleable {
    // Bundle key, the index 0 written in base 36.
    public static final String KEY_AD_TAG_URI = Integer.toString(0, 36);
    public static final RequestDescriptor PARSER = new RequestDescriptor((byte) 22);

    public final Uri adTagUri;

    public AdsSettings(AdsBuilder builder) {
        this.adTagUri = builder.adTagUri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        return obj instanceof AdsSettings && adTagUri.equals(((AdsSettings) obj).adTagUri);
    }

    @Override
    public final int hashCode() {
        return adTagUri.hashCode();
    }
}
