/*
 * Wraps an already open BufferedSource as an OkHttp ResponseBody, with a fixed length and a media
 * type parsed from the MIME string on each contentType call.
 */
package unnamed;

import okhttp3.MediaType;
import okio.BufferedSource;

public final class HeaderMediaInfo extends okhttp3.ResponseBody {

  public final String mimeType;
  public final long length;
  public final BufferedSource body;

  public HeaderMediaInfo(String mimeType, long length, BufferedSource body) {
    this.mimeType = mimeType;
    this.length = length;
    this.body = body;
  }

  @Override
  public long contentLength() {
    return length;
  }

  @Override
  public MediaType contentType() {
    // Stays null when mimeType is null or cannot be parsed.
    MediaType type = null;
    if (mimeType != null) {
      try {
        type = MediaType.parse(mimeType);
      } catch (IllegalArgumentException e) {
        // Malformed media type: report none
      }
    }
    return type;
  }

  @Override
  public BufferedSource source() {
    return body;
  }
}
