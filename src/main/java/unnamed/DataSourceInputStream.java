/*
 * Adapts a ForwardingDataSource and a DataSpec to an InputStream. The source is opened lazily on
 * the first read. Single-byte reads go through a one-byte buffer, and close shuts the source at
 * most once.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DataSourceInputStream extends InputStream {
    public boolean closed;
    public boolean opened;
    public final byte[] singleByte;
    public final ForwardingDataSource source;
    public final DataSpec spec;

    public DataSourceInputStream(ForwardingDataSource forwardingDataSource, DataSpec dataSpec) {
        this.opened = false;
        this.closed = false;
        this.source = forwardingDataSource;
        this.spec = dataSpec;
        this.singleByte = new byte[1];
    }

    @Override // java.io.InputStream
    public final void close() throws IOException {
        // Repeated closes are ignored, and the source is closed even if no read ever opened it.
        if (this.closed) {
            return;
        }
        this.source.close();
        this.closed = true;
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        byte[] bArr = this.singleByte;
        if (read(bArr, 0, bArr.length) == -1) {
            return -1;
        }
        // Masking returns a byte of 0xFF as 255 instead of -1, which callers would take as end of
        // stream.
        return bArr[0] & 255;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        // Any read after close fails this state check.
        ViewUtils2.checkState(!this.closed);
        boolean wasOpened = this.opened;
        ForwardingDataSource forwardingDataSource = this.source;
        // The source is opened lazily on the first read.
        if (!wasOpened) {
            forwardingDataSource.open(this.spec);
            this.opened = true;
        }
        // The source's byte count is returned unchanged, with -1 meaning end of input.
        int read = forwardingDataSource.read(bArr, i, i2);
        if (read == -1) {
            return -1;
        }
        return read;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr) throws IOException {
        return read(bArr, 0, bArr.length);
    }
}
