package unnamed;

/**
 * Stream of samples that a consumer can flush, skip through, read from and poll for readiness.
 */
public interface SampleSource {
    /** Throws the stream's pending error, if any. Same as checkError; implementors override one. */
    default void flush() {
        checkError();
    }

    default void checkError() {
        flush();
    }

    int skipBytes(long durationUs);

    int readData(TypedCallback2 callback, DecoderInputBuffer decoderInputBuffer, int readFlags);

    boolean isReady();
}
