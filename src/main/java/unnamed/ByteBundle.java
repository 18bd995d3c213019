package unnamed;

/** Simple container for media bytes and MIME type. */
public final class ByteBundle {

  public final byte[] data;
  public final String mimeType;

  /**
   * Argument order is MIME type first, the reverse of the field order.
   */
  public ByteBundle(String mimeType, byte[] data) {
    this.data = data;
    this.mimeType = mimeType;
  }
}
