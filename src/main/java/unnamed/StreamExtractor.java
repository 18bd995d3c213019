/*
 * Extractor contract: read consumes a PeekableInput and returns a long, getSeekMap exposes a
 * SeekMap2, and seek takes seekTimeUs.
 */
package unnamed;

import java.io.EOFException;

public interface StreamExtractor {

    SeekMap2 getSeekMap();

    long read(PeekableInput input) throws EOFException, BaseException;

    void seek(long seekTimeUs);
}
