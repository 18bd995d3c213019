/*
 * Immutable display fields of one media item. equals and hashCode look only at the four text
 * fields and the artwork uri and ignore extras, so two instances that differ only in extras are
 * equal.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Descriptive data of a media item (a part of media3's MediaMetadata): titles, artist, artwork. */
public final class MediaInfo implements Bundleable {
    /**
     * Shared instance with every field null, for when nothing is known.
     */
    public static final MediaInfo EMPTY = new MediaInfo(null, null, null, null, null, null);

    public final CharSequence title;
    public final CharSequence artist;
    public final CharSequence albumTitle;
    public final CharSequence displayTitle;
    public final Uri artworkUri;
    public final Bundle extras;

    public MediaInfo(CharSequence title, CharSequence artist, CharSequence albumTitle, CharSequence displayTitle,
            Uri artworkUri, Bundle extras) {
        this.title = title;
        this.artist = artist;
        this.albumTitle = albumTitle;
        this.displayTitle = displayTitle;
        this.artworkUri = artworkUri;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof MediaInfo)) {
            return false;
        }
        MediaInfo that = (MediaInfo) obj;
        // extras are not compared, as in media3.
        return Util.areEqual(title, that.title) && Util.areEqual(artist, that.artist)
                && Util.areEqual(albumTitle, that.albumTitle) && Util.areEqual(displayTitle, that.displayTitle)
                && Util.areEqual(artworkUri, that.artworkUri);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal instances share a hash; a
        // null field counts as 0.
        return java.util.Arrays.hashCode(new Object[] {title, artist, albumTitle, displayTitle, artworkUri});
    }
}
