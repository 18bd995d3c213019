/*
 * Mutable record of one sample's time, flags and DRM init data.
 */
package unnamed;

public final class PendingSample {
  public DrmInitData cryptoData;
  public long timeUs;
  public int flags;
}
