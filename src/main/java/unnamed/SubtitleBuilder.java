/*
 * Mutable fields the SubtitleSettings constructor copies one for one; unset ones stay null or
 * zero.
 */
package unnamed;

import android.net.Uri;

/** Builds a SubtitleSettings (media3's MediaItem.SubtitleConfiguration.Builder). */
public final class SubtitleBuilder {
    public Uri uri;
    public String mimeType;
    public String language;
    public int selectionFlags;
    public int roleFlags;
    public String label;
    public String id;
}
