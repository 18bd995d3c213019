package unnamed;

import java.io.IOException;

/** Reads bytes in order (media3's DataReader). */
public interface InputReader {
    /** Reads up to length bytes into target; returns the count read, or -1 at the end of input. */
    int read(byte[] target, int offset, int length) throws IOException;
}
