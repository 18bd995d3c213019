/*
 * Reads samples from a peekable input, with seeking by position and by track plus tag payload
 * start. readSample declares several checked exceptions.
 */
package unnamed;

public interface SampleReader {
    void seekToUs(long positionUs);

    void seekToTrack(int trackIndex, long tagPayloadStartIndex);

    boolean readSample(PeekableInput input, long tagPayloadStartIndex) throws da, vo, kq1, HttpIoException, n51, p50;
}
