package unnamed;

/**
 * Stream of samples that a consumer can flush, skip through, read from and poll for readiness.
 */
public interface SampleSource {
    void flush();

    int skipBytes(long durationUs);

    int readData(TypedCallback2 callback, DecoderInputBuffer decoderInputBuffer, int readFlags);

    boolean isReady();
}
