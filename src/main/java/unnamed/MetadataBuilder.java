package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Collects artwork, extras and media type, then produces MediaMetadata.
 */
public interface MetadataBuilder {
    MediaMetadata build();

    void setArtworkUri(Uri uri);

    void setExtras(Bundle extras);

    void setMediaType(int mediaType);
}
