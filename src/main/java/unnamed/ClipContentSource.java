/*
 * Describes a piece of clipped content: its description, link and content URIs, payload, and a
 * permission request.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipContentSource {

  ClipDescription getDescription();

  Uri getLinkUri();

  Uri getContentUri();

  Object getPayload();

  void requestPermission();
}
