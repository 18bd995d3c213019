package unnamed;

// Seeker holding a start offset and a pending seek position.
public final class SeekTableMap implements StreamExtractor {

  /** Position to seek to. */
  public long endOffset;

  public Object data;
  public long startOffset;
  public Object source;

  public SeekTableMap(long durationUs) {
    ViewUtils2.checkState(source == null);
    startOffset = durationUs;
    // The end is 64 KiB past the start, e.g. 1000 gives 66536.
    endOffset = durationUs + 64 * 1024;
  }

  /**
   * Returns the seek map for the current start offset.
   *
   * @throws IllegalStateException If the start offset is -1.
   */
  @Override
  public SeekMap2 getSeekMap() {
    // This throws while the start is -1. The source must hold a FlacStreamInfo, or the cast fails.
    ViewUtils2.checkState(startOffset != -1L);
    FlacStreamInfo streamInfo = (FlacStreamInfo) source;
    return new MergedSeekMap((byte) 1, startOffset, streamInfo);
  }

  @Override
  public long read(PeekableInput input) {
    long position = endOffset;
    // A pending position is consumed once and returned as -(position + 2), e.g. 100 gives -102 and
    // 0 gives -2, so it never collides with -1. Later calls return -1 until the next seek.
    if (position >= 0) {
      endOffset = -1;
      return -(position + 2);
    }
    return -1;
  }

  @Override
  public void seek(long position) {
    // data must be a TypedCallback2 whose payload is a long[] sorted ascending, since the floor
    // search needs that order.
    long[] dummySeekPoints = (long[]) ((TypedCallback2) data).payload;
    int index =
        Util.binarySearchFloor(
            /* array= */ dummySeekPoints, /* value= */ position, /* inclusive= */ true);
    endOffset = dummySeekPoints[index];
  }

  /**
   * All four fields are assigned directly, with no state checks.
   */
  public SeekTableMap(String remoteId, byte[] requestBody, long callStartMicros, long boolArg) {
    this.source = remoteId;
    this.data = requestBody;
    this.startOffset = callStartMicros;
    this.endOffset = boolArg;
  }

  public SeekTableMap() {}
}
