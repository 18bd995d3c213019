package unnamed;

import android.net.Uri;
import java.io.IOException;
import java.util.Map;

/** A source of bytes opened for a DataSpec and read in order (media3's DataSource). */
public interface DataSource {
    void addTransferListener(TransferListener transferListener);

    /** Opens the source; returns the number of bytes that can be read, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes into buffer; returns the count read, or -1 at the end of input. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    Map getResponseHeaders();

    void close() throws IOException;
}
