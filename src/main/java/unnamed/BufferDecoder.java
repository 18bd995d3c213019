package unnamed;

import androidx.media3.extractor.text.SubtitleParser;

/**
 * 字幕缓冲区解码器接口，用于将缓冲区数据解码为{@link Timeline}。
 */
public interface BufferDecoder {
  /**
   * 解码字幕数据缓冲区。
   *
   * @param data 包含字幕数据的数组。
   * @param size 字幕数据的大小（字节）。
   */
  public void decodeAsync(byte[] data, int size, int start, SubtitleParser.OutputOptions outputOptions,
      SubtitleOutputCallback callback);

  /**
   * Returns a {@link Timeline} representing the data in the given byte array.
   *
   * @param data The byte array.
   * @param size The size of the data.
   */
  public Timeline decode(byte[] data, int size, int start);

  /**
   * 清除解码器。
   */
  public void reset();

}
