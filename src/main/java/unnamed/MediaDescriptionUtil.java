package unnamed;

import android.media.MediaDescription;
import android.net.Uri;

/** {@link MediaDescription#getMediaUri}、{@link MediaDescription.Builder#setMediaUri} 的封装。 */
public abstract class MediaDescriptionUtil {

  /**
   * Returns the media URI from a {@link MediaDescription}.
   *
   * @param mediaDescription The {@link MediaDescription} to get the media URI from.
   * @return The {@link MediaDescription#getMediaUri}.
   */
  public static Uri getMediaUri(MediaDescription mediaDescription) {
    // MediaDescription.getMediaUri exists only from API level 23. Older devices must not reach
    // this call.
    return mediaDescription.getMediaUri();
  }

  /**
   * Sets the media {@link Uri} on a {@link MediaDescription.Builder}.
   *
   * @param builder The {@link MediaDescription.Builder}.
   * @param mediaUri The {@link Uri}.
   */
  public static void setMediaUri(MediaDescription.Builder builder, Uri mediaUri) {
    // The setter goes through a helper, while the getter calls the platform directly.
    builder.setMediaUri(mediaUri);
  }
}
