package unnamed;

import java.util.UUID;

// Scheme UUID with its data and a flag; also exposes a device check for Amazon AFTM/AFTB models.
public final class SchemeInitData {

  public final boolean requiresSecureDecoder;
  // True on Amazon devices with model AFTM or AFTB.
  public static final boolean isAmazonFireTv;

  public final UUID uuid;
  public final byte[] data;

  static {
    // Evaluated once at class load. The matches are exact and case-sensitive, so "amazon" or
    // "AFTMX" never match.
    isAmazonFireTv = "Amazon".equals(Util.manufacturer) && ("AFTM".equals(Util.model) || "AFTB".equals(Util.model));
  }

  /**
   * The data array is stored as given, with no copy.
   */
  public SchemeInitData(UUID uuid, byte[] data, boolean requiresSecureDecoder) {
    this.uuid = uuid;
    this.data = data;
    this.requiresSecureDecoder = requiresSecureDecoder;
  }

}
