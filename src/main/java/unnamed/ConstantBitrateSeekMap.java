/*
 * Maps between time and byte position for a stream read at a constant bitrate, where one second
 * equals bitrate / 8 bytes. Seek targets are snapped down to whole blocks and clamped inside the
 * data. getSeekPoints returns a second, later point when the snapped one falls before the
 * requested time.
 */
package unnamed;

public final class ConstantBitrateSeekMap implements SizedSource, SeekMap2 {
  public final long dataSize;
  public final long startPosition;
  public final int bitrate;
  public final int blockSize;
  public final boolean isTimeSeekable;
  public final long durationUs;
  public final long endPosition;

  public ConstantBitrateSeekMap(long endPosition, long startPosition, int bitrate, int blockSize, boolean isTimeSeekable) {
    this.endPosition = endPosition;
    this.startPosition = startPosition;
    // A block size of -1 becomes 1, so positions are not rounded to blocks.
    this.blockSize = blockSize == -1 ? 1 : blockSize;
    this.bitrate = bitrate;
    this.isTimeSeekable = isTimeSeekable;
    // An endPosition of -1 leaves size and duration unknown, and both take fixed values.
    if (endPosition == -1) {
      durationUs = -9223372036854775807L;
      dataSize = -1;
    } else {
      dataSize = endPosition - startPosition;
      // For 1,000,000 bytes at 128000 bit/s this is 1,000,000 × 8,000,000 / 128000 = 62,500,000
      // µs.
      this.durationUs = (Math.max(0, dataSize) * 8000000L) / bitrate;
    }
  }

  @Override
  public final boolean isSeekable() {
    return dataSize != -1L || isTimeSeekable;
  }

  @Override
  public final long getDurationUs() {
    return durationUs;
  }

  @Override
  public final long size() {
    return -1L;
  }

  @Override
  public final Pair3 getSeekPoints(long timeUs) {
    long bytesPerSecond;
    long offset = startPosition;
    // With neither a known size nor time seeking, every request seeks to the start.
    if ((dataSize == -1L) && !isTimeSeekable) {
      SeekPoint seekPoint = new SeekPoint(0, offset);
      return new Pair3(seekPoint, seekPoint);
    } else {
      bytesPerSecond = (bitrate * timeUs) / 8000000L;
      long blockLength = (long) blockSize;
      // At 128000 bit/s and 1,000,000 µs this is 16000 bytes; with 417-byte blocks it snaps to 38
      // × 417 = 15846.
      bytesPerSecond = (bytesPerSecond / blockLength) * blockLength;

      long j = dataSize;
      if (j != -1L) {
        // Keeps the target at least one block before the end of the data.
        bytesPerSecond = Math.min(bytesPerSecond, j - blockLength);
      }

      long seekPosition = offset + Math.max(bytesPerSecond, 0);
      long seekTimeUs = Math.max(0L, seekPosition - offset) * 8000000L / bitrate;
      SeekPoint startSeekPoint = new SeekPoint(seekTimeUs, seekPosition);
      // In the example, 15846 bytes maps back to 990375 µs, which is before the 1,000,000
      // requested, so the next block at 16263 is offered as the second point if it lies before
      // endPosition.
      if (dataSize != -1L && seekTimeUs < timeUs) {
        long secondSeekPosition = seekPosition + blockLength;
        if (secondSeekPosition < this.endPosition) {
          long secondSeekTimeUs = Math.max(0L, secondSeekPosition - offset) * 8000000L / bitrate;
          return new Pair3(startSeekPoint, new SeekPoint(secondSeekTimeUs, secondSeekPosition));
        }
      }
      return new Pair3(startSeekPoint, startSeekPoint);
    }
  }

  @Override
  public final long skipBytes(long timeUs) {
    // Treats its argument as a byte position: the offset past startPosition, floored at 0, is
    // converted to microseconds.
    return Math.max(0L, timeUs - startPosition) * 8000000L / bitrate;
  }
}
