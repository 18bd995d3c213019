/*
 * Wraps another DataSource, forwarding every call to it while counting the bytes actually read.
 * open first records the requested uri and then replaces it with whatever uri the upstream reports
 * after opening. bytesRead keeps growing across opens, since neither open nor close resets it.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class ForwardingDataSource implements DataSource {
    public long bytesRead;
    public final DataSource upstream;
    public Uri uri;

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // Fails with a NullPointerException on a null listener before anything reaches the
        // upstream.
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        this.uri = dataSpec.uri;
        Collections.emptyMap();
        long open = this.upstream.open(dataSpec);
        Uri uri2 = this.upstream.getUri();
        uri2.getClass();
        this.uri = uri2;
        this.upstream.getResponseHeaders();
        return open;
    }

    @Override
    public final void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    public ForwardingDataSource(DataSource dataSource) {
        dataSource.getClass();
        this.upstream = dataSource;
        this.uri = Uri.EMPTY;
        Collections.emptyMap();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.upstream.read(buffer, offset, length);
        // -1 marks the end of input and must not be added, or the count would drop by one at every
        // end of stream.
        if (read != -1) {
            this.bytesRead += (long) read;
        }
        return read;
    }
}
