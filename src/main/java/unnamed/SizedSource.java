/*
 * Declares a SeekMap2 that reports its total size and can skip bytes.
 */
package unnamed;

public interface SizedSource extends SeekMap2 {
    long size();

    long skipBytes(long byteCount);
}
