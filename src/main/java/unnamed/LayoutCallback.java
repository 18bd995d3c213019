package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builder of a content-info value (clip, source, flags, link and extras), as handed to a view that
 * receives content.
 */
public interface LayoutCallback {
    void setFlags(int flags);

    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    ContentInfoWrapper build();
}
