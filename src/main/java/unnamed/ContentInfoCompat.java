/*
 * Exposes a content payload's clip, flags and source, and converts it to a platform ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoCompat {
    ClipData getClip2();

    int getFlags2();

    int getSource2();

    ContentInfo toContentInfo();
}
