package unnamed;

/**
 * Holds a media type string, length and body fixed at construction.
 */
public final class HeaderMediaInfo extends MediaMetadataBase {

  public final String mimeType;
  public final long length;
  public final BufferedInput body;

  public HeaderMediaInfo(String mimeType, long length, BufferedInput body) {
    this.mimeType = mimeType;
    this.length = length;
    this.body = body;
  }

  @Override
  public long getLength() {
    return length;
  }

  @Override
  public MediaType getMediaType() {
    // Returns null when mimeType is null or cannot be parsed.
    MediaType type = null;
    if (mimeType != null) {
      try {
        type = DateUtils2.parse(mimeType);
      } catch (IllegalArgumentException e) {
        // Malformed media type: report none
      }
    }
    return type;
  }

  @Override
  public BufferedSource getBody() {
    return body;
  }
}
