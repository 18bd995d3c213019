/*
 * Trims audio frames: queueInput drops remainingSilenceBytes from the start, then passes data
 * through while always holding back the last paddingBuffer.length bytes. onConfigure accepts
 * 16-bit PCM and sets active. onFlush then sizes both trims from the frame size and clears active,
 * so it must run before queueInput. At end of stream the held bytes are counted as skipped if
 * active is still set. Otherwise getOutput emits them once input has ended.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;

/**
 * A {@link BaseAudioProcessor} that drops a configured number of frames at the start of the input
 * and holds back a configured number of frames at its end. Accepts only encoding 2.
 */
public final class SilenceSkippingAudioProcessor extends BaseAudioProcessor {
  public int startTrimFrameCount;
  public int endTrimFrameCount;
  /**
   * Set by onConfigure and cleared by onFlush. It controls whether onFlush resizes the buffers and
   * whether held bytes are dropped at end of stream.
   */
  public boolean active;
  /**
   * Counts down to zero as leading bytes are dropped.
   */
  public int remainingSilenceBytes;
  public byte[] paddingBuffer;
  /**
   * Number of valid bytes at the front of paddingBuffer. It never exceeds the buffer's length.
   */
  public int paddingSize;
  /**
   * Grows by whole frames only, using integer division of byte counts by bytesPerFrame.
   */
  public long skippedFrames;

  @Override
  public ByteBuffer getOutput() {
    // Held bytes are released once and only after the base class reports end of stream. Clearing
    // paddingSize here lets isEnded become true.
    if (super.isEnded() && paddingSize > 0) {
      // 结束且有填充数据：输出填充
      replaceOutputBuffer(paddingSize).put(paddingBuffer, 0, paddingSize).flip();
      paddingSize = 0;
    }
    return super.getOutput();
  }

  @Override
  public boolean isEnded() {
    // Not finished while held bytes remain, so the caller keeps calling getOutput until they are
    // drained.
    return super.isEnded() && paddingSize == 0;
  }

  @Override
  public void onQueueEndOfStream() {
    if (active) {
      // 把保留在末尾的数据计入跳过的帧数
      if (paddingSize > 0) {
        skippedFrames += paddingSize / inputAudioFormat.bytesPerFrame;
      }
      paddingSize = 0;
    }
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    // 没有剩余数据，则不做任何处理
    int position = inputBuffer.position();
    int limit = inputBuffer.limit();
    int remaining = limit - position;
    if (remaining == 0) {
      return;
    }

    // 跳过（丢弃）帧
    int framesToSkip = Math.min(remaining, remainingSilenceBytes);
    // For example, 10 bytes with 4-byte frames adds 2 skipped frames.
    skippedFrames += framesToSkip / inputAudioFormat.bytesPerFrame;
    remainingSilenceBytes -= framesToSkip;
    inputBuffer.position(position + framesToSkip);

    // 仍有待跳过的字节时不输出
    if (remainingSilenceBytes > 0) {
      // Returning here leaves the previous output buffer and the held bytes untouched until the
      // start trim is used up.
      return;
    }

    // 将保留的填充和数据写入输出
    int remainingBytes = remaining - framesToSkip;
    // Output holds everything except the last paddingBuffer.length bytes. For example, with an
    // 8-byte buffer, 0 held bytes and 20 new bytes, 12 are written and 8 are kept. Then with 4
    // more bytes, the 4 oldest held bytes are written and 4 are kept.
    int outputSize = paddingSize + remainingBytes - paddingBuffer.length;
    ByteBuffer output = replaceOutputBuffer(outputSize);
    int paddingToWriteSize = Util.constrainValue(outputSize, 0, paddingSize);
    output.put(paddingBuffer, 0, paddingToWriteSize);
    int inputDataToWriteSize = Util.constrainValue(outputSize - paddingToWriteSize, 0, remainingBytes);
    // The limit is lowered so put copies only the allowed bytes, then restored so the rest can be
    // read into the buffer.
    inputBuffer.limit(inputBuffer.position() + inputDataToWriteSize);
    output.put(inputBuffer);
    inputBuffer.limit(limit);

    // 保存剩余填充以供后续使用
    int paddingToSaveSize = remainingBytes - inputDataToWriteSize;
    paddingSize -= paddingToWriteSize;
    // Unwritten held bytes move to the front, so the new bytes are appended after them.
    System.arraycopy(paddingBuffer, paddingToWriteSize, paddingBuffer, 0, paddingSize);
    inputBuffer.get(paddingBuffer, /* offset= */ paddingSize, paddingToSaveSize);
    paddingSize += paddingToSaveSize;
    output.flip();
  }

  @Override
  public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat)
      throws AudioProcessor.UnhandledAudioFormatException {
    // 仅支持编码 2（16 位 PCM）
    if (inputAudioFormat.encoding != 2) {
      throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
    }
    active = true;
    // When both trim counts are zero it returns NOT_SET, which BaseAudioProcessor treats as
    // inactive.
    return (endTrimFrameCount != 0 || startTrimFrameCount != 0)
        ? inputAudioFormat
        : AudioProcessor.AudioFormat.NOT_SET;
  }

  @Override
  public void onFlush() {
    if (active) {
      active = false;
      // Sizes depend on inputAudioFormat, so this happens only in the first flush after
      // configuration.
      paddingBuffer = new byte[endTrimFrameCount * inputAudioFormat.bytesPerFrame];
      remainingSilenceBytes = startTrimFrameCount * inputAudioFormat.bytesPerFrame;
    }
    paddingSize = 0;
  }

  @Override
  public void onReset() {
    // After a reset the processor holds nothing until it is configured and flushed again.
    paddingBuffer = Util.EMPTY_BYTE;
  }
}
