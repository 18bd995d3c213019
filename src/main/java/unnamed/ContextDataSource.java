/*
 * Opens a media resource by URI and then serves reads from it. open either picks a local stream or
 * hands the whole request to the base source, and read, getUri, getResponseHeaders and close
 * follow whichever was picked, keyed on whether current is set. Local reads skip to the requested
 * position, count down the bytes left and report initializing, start, each transfer and end to the
 * registered listeners. Calls go open, reads, then close.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Reads a resource by its URI scheme (media3's DefaultDataSource): http(s) and other network
 * schemes go to the base source; file (or no scheme), content, android.resource and
 * file:///android_asset/ URIs are read locally through the context.
 */
public final class ContextDataSource implements DataSource {
    public final Context context;
    public final DataSource baseDataSource;
    public final ArrayList<TransferListener> listeners = new ArrayList<>();
    /** The base source while it serves the open resource, else null. */
    public DataSource current;
    public DataSpec dataSpec;
    public InputStream stream;
    public long remaining;

    public ContextDataSource(Context context, DataSource baseDataSource) {
        this.context = context.getApplicationContext();
        this.baseDataSource = baseDataSource;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Listeners go both to the base source, which reports its own network transfers, and to
        // the local list used for file, asset and content reads.
        baseDataSource.addTransferListener(transferListener);
        listeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        Uri uri = dataSpec.uri;
        String scheme = uri.getScheme();
        InputStream in;
        // The size of a plain file is known; other local streams are read to their end.
        long size = -1;
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith("/android_asset/")) {
                in = context.getAssets().open(path.substring("/android_asset/".length()));
            } else {
                in = new FileInputStream(path);
                size = new java.io.File(path).length();
            }
        } else if ("asset".equals(scheme)) {
            String path = uri.getPath();
            in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Could not open input stream for: " + uri);
            }
        } else {
            // Setting current routes later read, getUri, getResponseHeaders and close to the base
            // source until close clears it.
            current = baseDataSource;
            return baseDataSource.open(dataSpec);
        }
        for (TransferListener listener : listeners) {
            listener.onTransferInitializing(this, dataSpec, false);
        }
        long toSkip = dataSpec.position;
        while (toSkip > 0) {
            long skipped = in.skip(toSkip);
            // skip may move fewer bytes than asked, or none; on none a single read tells a stalled
            // stream from its end, e.g. position 10 on a 5-byte file skips 5, then read returns -1
            // and open fails.
            if (skipped <= 0) {
                if (in.read() == -1) {
                    in.close();
                    throw new IOException("Position out of range");
                }
                skipped = 1;
            }
            toSkip -= skipped;
        }
        this.stream = in;
        if (dataSpec.length != -1) {
            remaining = dataSpec.length;
        } else {
            // E.g. a 1000-byte file opened at position 200 with no length gives 800; asset and
            // content streams stay at -1, meaning read until the stream ends.
            remaining = size == -1 ? -1 : size - dataSpec.position;
        }
        for (TransferListener listener : listeners) {
            listener.onTransferStart(this, dataSpec, false);
        }
        return remaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (current != null) {
            return current.read(buffer, offset, length);
        }
        // A zero-length request returns 0 before the end check, so it never reports end of input.
        if (length == 0) {
            return 0;
        }
        if (remaining == 0) {
            return -1;
        }
        // With 100 bytes left and an 8192-byte buffer at most 100 are read, so a bounded request
        // never reads past its length; -1 means unbounded.
        int toRead = remaining == -1 ? length : (int) Math.min(length, remaining);
        int read = stream.read(buffer, offset, toRead);
        if (read == -1) {
            return -1;
        }
        if (remaining != -1) {
            remaining -= read;
        }
        for (TransferListener listener : listeners) {
            listener.onBytesTransferred(this, dataSpec, false, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        if (current != null) {
            return current.getUri();
        }
        return dataSpec == null ? null : dataSpec.uri;
    }

    @Override
    public Map getResponseHeaders() {
        return current != null ? current.getResponseHeaders() : Collections.emptyMap();
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            try {
                current.close();
            } finally {
                // current is cleared even when the base close throws, so later calls no longer go
                // to the base source.
                current = null;
            }
            return;
        }
        if (stream != null) {
            try {
                stream.close();
            } finally {
                stream = null;
                // onTransferEnd fires only for a stream that was opened, and also when closing it
                // throws.
                for (TransferListener listener : listeners) {
                    listener.onTransferEnd(this, dataSpec, false);
                }
            }
        }
    }
}
