/*
 * Tests whether a throwable is a MediaDrmResetException; null gives false, as instanceof does.
 */
package unnamed;

import android.media.MediaDrmResetException;

public abstract class MediaDrmErrors2 {
   public static boolean isMediaDrmReset(Throwable throwable) {
      return throwable instanceof MediaDrmResetException;
   }
}
