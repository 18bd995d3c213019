package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** How a media entry was asked for: the media URI, a search query and extras, each optional. */
public final class RequestInfo implements Bundleable {
    public static final RequestInfo EMPTY = new RequestInfo(new ValueBuilder((byte) 21));
    // Bundle keys, the indices 0 to 2 written in base 36.
    public static final String KEY_MEDIA_URI = Integer.toString(0, 36);
    public static final String KEY_SEARCH_QUERY = Integer.toString(1, 36);
    public static final String KEY_EXTRAS = Integer.toString(2, 36);
    public static final RequestDescriptor PARSER = new RequestDescriptor((byte) 27);

    public final Uri mediaUri;
    public final String searchQuery;
    public final Bundle extras;

    public RequestInfo(ValueBuilder builder) {
        this.mediaUri = builder.mediaUri;
        this.searchQuery = builder.searchQuery;
        this.extras = builder.extras;
    }

    /** Extras are not compared, only the URI and the query. */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RequestInfo)) return false;
        RequestInfo other = (RequestInfo) obj;
        return (mediaUri == null ? other.mediaUri == null : mediaUri.equals(other.mediaUri))
                && (searchQuery == null ? other.searchQuery == null : searchQuery.equals(other.searchQuery));
    }

    @Override
    public final int hashCode() {
        return (mediaUri == null ? 0 : mediaUri.hashCode()) * 31 + (searchQuery == null ? 0 : searchQuery.hashCode());
    }
}
