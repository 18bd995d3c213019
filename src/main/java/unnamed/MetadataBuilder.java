package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Collects link URI, extras and flags, then produces the content info.
 */
public interface MetadataBuilder {
    ContentInfoWrapper build();

    void setLinkUri(Uri uri);

    /** Same as setLinkUri. */
    default void setArtworkUri(Uri uri) {
        setLinkUri(uri);
    }

    void setExtras(Bundle extras);

    void setFlags(int flags);
}
