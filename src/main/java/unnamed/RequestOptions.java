/*
 * Plain mutable holder of request and decoding settings that callers read and write directly. The
 * no-argument constructor sets defaults: -1 for most numeric fields, Long.MAX_VALUE for timeoutMs,
 * 1.0f for aspectRatio, 1 for loopCount and 0 for tileY.
 */
package unnamed;

import java.util.List;

// Option holder with default values.
public final class RequestOptions {

  public int startOffset;
  public int endOffset;
  public String mimeType;
  public String cacheKey;
  public String title;
  public int retryCount;
  public int flags;
  public String url;
  public TimedEntries transform;
  public String referer;
  public String userAgent;
  public List headers;
  public ContentEncodingMapper callback;
  public int mode;
  public byte[] payload;
  public DrmInitData listener;
  public int priority;
  public int quality;
  public int sampleSize;
  public long timeoutMs;
  public int width;
  public int height;
  public float scale;
  public float aspectRatio;
  public int rotation;
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int loopCount;
  public int frameIndex;
  public int tileX;
  public int tileY;

  public RequestOptions() {
    this.priority = -1;
    this.quality = -1;
    this.sampleSize = -1;
    this.timeoutMs = Long.MAX_VALUE;
    this.width = -1;
    this.height = -1;
    this.scale = -1.0f;
    this.aspectRatio = 1.0f;
    this.rotation = -1;
    this.left = -1;
    this.top = -1;
    this.right = -1;
    this.bottom = -1;
    this.loopCount = 1;
    this.frameIndex = -1;
    this.tileX = -1;
    this.tileY = 0;
  }

  /**
   * Ignores its argument and sets none of the defaults above, so every field keeps its Java
   * default, such as 0 for priority and timeoutMs and 0.0f for aspectRatio.
   */
  public RequestOptions(int i) {}

}
