package unnamed;

import java.nio.ByteBuffer;

/**
 * Holds information about a media sample to be decoded.
 */
public class DecoderInputBuffer extends BaseItem {

  static {
    ModuleRegistry.registerModule("media3.decoder");
  }

  /**
   * Buffer replacement mode: 1 allocates replacements on the heap, 2 allocates direct
   * replacements, any other value doesn't allow the buffer to be replaced.
   */
  public final byte bufferReplacementMode;

  /** The buffer's data, or {@code null} if no data has been set. */
  public ByteBuffer data;

  /**
   * Supplemental sampled data representations for the sample, or {@code null} if the sample does
   * not have supplemental data representations.
   */
  public ByteBuffer supplementalData;

  public boolean keyFrame;

  public ControlPayload cryptoInfo;

  /** The presentation timestamp of the buffer in microseconds. */
  public long timeUs;

  public final FormatHolder formatHolder = new FormatHolder();

  /**
   * Creates a new instance.
   *
   * @param bufferReplacementMode Defines the buffer replacement mode.
   */
  public DecoderInputBuffer(int bufferReplacementMode) {
    // Stored as a byte, so larger values wrap: 257 becomes 1 (heap mode) and 258 becomes 2.
    this.bufferReplacementMode = (byte) bufferReplacementMode;
  }

  /** Clears {@link #data}, {@link #supplementalData}, {@link #keyFrame} and {@link #flags}. */
  public void clear3() {
    // clear() resets position and limit without zeroing contents; timeUs and cryptoInfo are left
    // unchanged.
    flags = 0;
    if (data != null) {
      data.clear();
    }
    if (supplementalData != null) {
      supplementalData.clear();
    }
    keyFrame = false;
  }

  /**
   * Mode 1 gives a heap buffer and mode 2 a direct one. Any other mode throws, reporting the
   * current capacity, or 0 when data is null.
   */
  public final ByteBuffer allocateBuffer(int capacity) {
    if (bufferReplacementMode == 1) {
      return ByteBuffer.allocate(capacity);
    } else if (bufferReplacementMode == 2) {
      return ByteBuffer.allocateDirect(capacity);
    } else {
      int currentCapacity = data == null ? 0 : data.capacity();
      throw new InsufficientCapacityException(
          "Buffer too small (" + currentCapacity + " < " + capacity + ")");
    }
  }

  /**
   * Ensures that {@link #data} is large enough to accommodate a write of a given length at its
   * current position.
   *
   * <p>If the capacity of {@link #data} is sufficient this method does nothing. Else a
   * replacement {@link ByteBuffer} is allocated according to {@link #bufferReplacementMode}, or an
   * exception is thrown if replacement isn't allowed. Data up to {@link ByteBuffer#position()} in
   * the previous buffer are copied to the replacement buffer, whose {@link ByteBuffer#order()} is
   * set to that of the previous buffer, and {@link #data} is updated to reference it.
   *
   * @param length The length of the write that needs to be accommodated, in bytes.
   */
  public final void ensureSpaceForWrite(int length) {
    if (data == null) {
      // The first buffer is sized exactly to length and keeps the default byte order.
      data = allocateBuffer(length);
      return;
    }

    // Check whether the current buffer is sufficient.
    int capacity = data.capacity();
    int position = data.position();
    // Example: position 100, length 50 and capacity 120 need 150, so the buffer is replaced by one
    // of capacity 150.
    int requiredCapacity = position + length;
    if (capacity >= requiredCapacity) {
      return;
    }

    // Allocate a new buffer.
    ByteBuffer newData = allocateBuffer(requiredCapacity);
    // Copying the order keeps multi-byte values read the same way from the new buffer.
    newData.order(data.order());

    // Copy data up to the current position from the old buffer to the new one.
    if (position > 0) {
      // flip() sets limit to position and position to 0, so put() copies exactly the written
      // bytes. newData ends at the old position, ready for the next write.
      data.flip();
      newData.put(data);
    }

    // Set the new buffer.
    data = newData;
  }

  /** Flips {@link #data} and {@link #supplementalData} in preparation for being read. */
  public final void flip2() {
    if (data != null) {
      data.flip();
    }
    if (supplementalData != null) {
      supplementalData.flip();
    }
  }

}
