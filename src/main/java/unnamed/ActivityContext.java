package unnamed;

/**
 * Receives the format and samples of one track (media3's TrackOutput). Several calls are read
 * under more than one name; implementors override one name of each and the others answer through
 * it.
 */
public interface ActivityContext {
    default void format(ControlPayload format) {
        setFormat(format);
    }

    default void setFormat(ControlPayload format) {
        format(format);
    }

    /** Reads up to length bytes of sample data from input; returns the count, or -1 at its end. */
    int readSource(InputReader input, int length, boolean allowEndOfInput);

    /** Takes length bytes of sample data from data, for the given part of the sample. */
    void skipSampleData(ByteBuffer2 data, int length, int sampleDataPart);

    /** Takes length bytes of sample data from data. */
    default void sampleData(int length, ByteBuffer2 data) {
        skipBytes(length, data);
    }

    default void skipBytes(int length, ByteBuffer2 data) {
        consume(length, data);
    }

    default void consume(int length, ByteBuffer2 data) {
        sampleData(length, data);
    }

    /** Ends a sample: its time, flags, size and offset back from the end of the data given so far. */
    default void sampleMetadata(long timeUs, int flags, int size, int offset, SampleEncryptionInfo cryptoData) {
        commitSample(timeUs, flags, size, offset, cryptoData);
    }

    default void commitSample(long timeUs, int flags, int size, int offset, SampleEncryptionInfo cryptoData) {
        sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }
}
