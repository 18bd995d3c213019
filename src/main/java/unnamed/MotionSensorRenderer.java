/*
 * Reads samples from its source, decodes each 16-byte sample into three floats and hands them,
 * with a stream-relative timestamp, to the MotionListener set through handleMessage. The listener
 * is reset when the renderer is disabled or its position is reset.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Renderer that reads rotation samples and passes them to a listener. */
public final class MotionSensorRenderer extends AbstractRenderer {

  public long lastTimestampUs;
  public long streamOffsetUs;
  public MotionListener listener;
  public final SampleBuffer buffer = new SampleBuffer(1);
  public final ByteArrayReader reader = new ByteArrayReader();

  /** Creates a new instance. */
  public MotionSensorRenderer() {
    super(6);
  }

  @Override
  public final void handleMessage(int what, Object object) {
    if (what == 8) {
      listener = (MotionListener) object;
    }
  }

  @Override
  public final void onDisabled() {
    MotionListener listener = this.listener;
    if (listener != null) {
      listener.onReset();
    }
  }

  @Override
  public final void onPositionReset(long positionUs, boolean joining) {
    // Long.MIN_VALUE lets the read loop in render start again from whatever the new position is.
    lastTimestampUs = Long.MIN_VALUE;
    MotionListener listener = this.listener;
    if (listener != null) {
      listener.onReset();
    }
  }

  @Override
  public final void onStreamChanged(ControlPayload[] formats, long startPositionUs, long streamOffsetUs) {
    this.streamOffsetUs = streamOffsetUs;
  }

  @Override
  public final void render(long positionUs, long elapsedRealtimeUs) {
    // Reads ahead until samples reach 100,000 µs (0.1 s) past positionUs or the stream has been
    // read to its end.
    while (!hasReadStreamToEnd() && lastTimestampUs < 100000L + positionUs) {
      SampleBuffer buffer = this.buffer;
      buffer.clear();
      InputState formatHolder = this.inputState;
      formatHolder.clear();
      int i = 0;
      // Any result other than -4, or a buffer carrying flag 4, ends this pass.
      if (readSource(formatHolder, buffer, 0) != -4 || buffer.hasFlag(4)) {
        break;
      }
      lastTimestampUs = buffer.timeUs;
      // Samples timed before lastResetPositionUs are read but not delivered.
      boolean isLate = lastTimestampUs < lastResetPositionUs;
      if (listener != null && !isLate) {
        buffer.flip();
        ByteBuffer data = buffer.data;
        int level = PlatformInfo.level;
        float[] rotation;
        if (data.remaining() != 16) {
          rotation = null;
        } else {
          // 16-byte sample: skip the 4-byte header, then read three floats.
          byte[] bytes = data.array();
          int limit = data.limit();
          ByteArrayReader reader = this.reader;
          reader.reset(bytes, limit);
          // Four header bytes plus three 4-byte floats make the 16 bytes; arrayOffset is added
          // because the reader indexes the backing array, not the buffer.
          reader.setPosition(data.arrayOffset() + 4);
          rotation = new float[3];
          for (; i < 3; i++) {
            rotation[i] = Float.intBitsToFloat(reader.readLittleEndianInt());
          }
        }
        if (rotation == null) {
          continue;
        }
        // The timestamp is made relative to the stream offset: timeUs 5,000,000 with offset
        // 1,000,000 is reported as 4,000,000.
        listener.onMotion(lastTimestampUs - streamOffsetUs, rotation);
      }
    }
  }
}
