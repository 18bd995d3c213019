/*
 * Mutable holder of media item settings with public fields. The no-argument constructor fills
 * drmConfig and streamKeys with shared empty instances, while the int constructor leaves them
 * null.
 */
package unnamed;

import android.net.Uri;

import java.util.UUID;

public final class MediaItemBuilder {

  public MediaItemBuilder() {
    // Callers can read these two collections without a null check when they use this constructor.
    this.drmConfig = ImmutableMap.EMPTY;
    this.streamKeys = AbstractReadOnlyList.EMPTY;
  }

  // 所有字段保持默认值
  public MediaItemBuilder(int i) {}

  public UUID uuid;

  public Uri uri;

  public boolean allowCacheFileAbsence;
  public boolean useCronetForNetworking;
  public boolean usePlatformDecoderWhenAvailable;
  public byte[] data;
  public ImmutableMap drmConfig;
  public AbstractReadOnlyList streamKeys;
}
