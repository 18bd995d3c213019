/*
 * Lists platform codecs by index and answers whether the listing is available and which formats
 * and features a codec's capabilities support.
 */
package unnamed;

import android.media.MediaCodecInfo;

public interface MediaCodecSelector {
  MediaCodecInfo getCodecInfoAt(int index);
  int getCodecCount();

  boolean isAvailable();
  boolean isFormatSupported(String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities);
  boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities);
}
