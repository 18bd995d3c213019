package unnamed;

/**
 * A media decoder fed through its own buffers: dequeueInputBuffer hands out a free input buffer
 * (null when none is free), queueInputBuffer queues it filled, dequeueOutputBuffer returns a
 * decoded output (null when none is ready), flush drops all pending buffers and release releases
 * the decoder.
 */
public interface MediaDecoder {
    void release();

    void queueInputBuffer(InputBuffer inputBuffer);

    Object dequeueOutputBuffer();

    Object dequeueInputBuffer();

    void flush();
}
