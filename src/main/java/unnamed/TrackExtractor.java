/*
 * Emits the whole input as one sample on a single track. sniff peeks sizeBytes bytes, reads an
 * unsigned short from them and accepts the input when it equals sync. init must run before read:
 * it opens track 1024, sets a format built from mimeType, ends tracks, installs an unseekable map
 * and sets state to writing. Each read passes input to readImpl until end of input, which commits
 * one sample and switches to done. seek returns to writing with the counter at zero.
 */
package unnamed;

/** 按文件头签名识别格式、把整个输入作为单个样本输出的提取器 */
public final class TrackExtractor implements Extractor {

  /** 输出轨道的 id */
  private static final int TRACK_ID = 1024;

    public byte state;


    public final int sync;


    public final int sizeBytes;


    public final String mimeType;

    public TrackExtractor(int fieldOfSync, int fieldOfSizeBytes, String fieldOfMimeType){
        super();
        this.sync = fieldOfSync;
        this.sizeBytes = fieldOfSizeBytes;
        this.mimeType = fieldOfMimeType;
    }

    public ExtractorOutput output;
    public ActivityContext trackOutput = null;
    public int bytesWritten = 0;

    /** 正在输出样本数据 */
    private static final int STATE_WRITING = 1;

    /** 输入已读完 */
    private static final int STATE_DONE = 2;


  @Override
  public boolean sniff(PeekableInput input) {
      int fourCC = sizeBytes;
      int FLAC_SIGNATURE = sync;
      // Both constructor values must be set; -1 in either fails the argument check before any
      // bytes are peeked.
      ViewUtils2.checkArgument(fourCC != -1 && FLAC_SIGNATURE != -1);
      ByteBuffer2 scratch = new ByteBuffer2(fourCC);
      byte[] data = scratch.data;
      // 读取文件头并与签名比较
      input.peekFully(data, 0, fourCC);
      // Peeking leaves the input position unchanged, so a reader can still start from the first
      // byte afterwards.
      return scratch.readUnsignedShort() == FLAC_SIGNATURE;
  }

  @Override
  public void init(ExtractorOutput output) {
      this.output = output;
      trackOutput = output.track(TRACK_ID, 4);
      RequestOptions options = new RequestOptions();
      options.referer = mimeType;
      options.frameIndex = 1;
      options.tileX = 1;
      ControlPayload format = new ControlPayload(options);
      trackOutput.format(format);
      this.output.endTracks();
      this.output.setSeekMap(new UnseekableIndex(-9223372036854775807L));
      // state is 0 until this runs. Calling read before this reaches the unsupported branch.
      state = STATE_WRITING;
  }

    @Override
    public void seek(long audioEndOffset, long cacheSize) {
        // Position 0 always resets to writing with a zero count. A nonzero position only resets
        // the count when already writing, and otherwise leaves state unchanged.
        if (audioEndOffset != 0 && state != STATE_WRITING) {
            return;
        }
        state = STATE_WRITING;
        bytesWritten = 0;

    }

    @Override
  public int read(PeekableInput input, androidx.media3.extractor.PositionHolder seekPoint) {
      switch (state) {
          case STATE_WRITING -> {
              return readImpl(input);
          }
          case STATE_DONE -> {
              return -1;
          }
          // State 0, before init, lands here, as does any value other than writing or done.
          default -> ModelConverter.throwUnsupported();
      }
      return 0;
  }

    @Override
    public void release() {

    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return this;
    }

    /** 把输入写入样本数据；读完时提交整个样本 */
    private int readImpl(PeekableInput input){
        // The input is handed over as a method reference together with 1024 and true; the returned
        // count adds to bytesWritten.
        int bytes = trackOutput.readSource(input::read, 1024, true);
        // At end of input one sample is committed whose size is the total of all earlier writes.
        // Example: writes of 1024, 1024 and 452 bytes give a 2500-byte sample, and later reads
        // return -1 from the done state.
        if (bytes == -1) {
            state = STATE_DONE;
            trackOutput.sampleMetadata(0L, 1, bytesWritten, 0, null);
            bytesWritten = 0;
            return 0;
        }
        bytesWritten += bytes;
        return 0;
    }
}
