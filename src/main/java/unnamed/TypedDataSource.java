/*
 * Opens one HTTP connection per DataSpec and sends the configured headers and an optional byte
 * Range. It checks the status, then serves reads from the response stream while counting down the
 * bytes left. Listeners hear of each stage in order: initializing and start in open, each chunk in
 * read, and end in close. open must succeed before read, and close releases the stream and
 * connection.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Reads an http(s) resource over HttpURLConnection (media3's DefaultHttpDataSource with its
 * defaults: 8 s connect and read timeouts, no cross-protocol redirects). The factory's request
 * properties are sent with every request, then the DataSpec's own headers, which win on a clash.
 */
public final class TypedDataSource implements DataSource {
    public static final int TIMEOUT_MILLIS = 8000;

    public final TypedCallback2 requestProperties;
    public final ArrayList<TransferListener> listeners = new ArrayList<>();
    public DataSpec dataSpec;
    public HttpURLConnection connection;
    public InputStream stream;
    /** Bytes still to read, or -1 when unknown. */
    public long remaining;

    public TypedDataSource(TypedCallback2 requestProperties) {
        this.requestProperties = requestProperties;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        listeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Kept for the listener calls made later from read and close.
        this.dataSpec = dataSpec;
        for (TransferListener listener : listeners) {
            listener.onTransferInitializing(this, dataSpec, true);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        this.connection = conn;
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        conn.setInstanceFollowRedirects(true);
        for (Object entry : requestProperties.getCachedMap().entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            conn.setRequestProperty((String) e.getKey(), (String) e.getValue());
        }
        for (Object entry : dataSpec.httpRequestHeaders.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            conn.setRequestProperty((String) e.getKey(), (String) e.getValue());
        }
        // A Range header is sent only when part of the resource is asked for. Position 100 with
        // length 50 gives bytes=100-149, and length -1 leaves the end open as bytes=100-.
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            String range = "bytes=" + dataSpec.position + "-" + (dataSpec.length != -1 ? String.valueOf(dataSpec.position + dataSpec.length - 1) : "");
            conn.setRequestProperty("Range", range);
        }
        // Reading the status code sends the request and waits for the response headers.
        int code = conn.getResponseCode();
        if (code < 200 || code > 299) {
            // Clearing connection makes getUri return null and keeps close from reporting the end
            // of a transfer that never started.
            conn.disconnect();
            this.connection = null;
            throw new IOException("Response code: " + code);
        }
        InputStream in = conn.getInputStream();
        // A server that ignores the range answers 200 with the whole resource; the bytes before
        // the position are skipped here.
        if (code == 200 && dataSpec.position != 0) {
            long toSkip = dataSpec.position;
            while (toSkip > 0) {
                long skipped = in.skip(toSkip);
                // skip may return 0 before the end, so one byte is read to make progress or to
                // find that the body is shorter than the position.
                if (skipped <= 0) {
                    if (in.read() == -1) {
                        throw new IOException("Position out of range");
                    }
                    skipped = 1;
                }
                toSkip -= skipped;
            }
        }
        this.stream = in;
        if (dataSpec.length != -1) {
            remaining = dataSpec.length;
        } else {
            long contentLength = conn.getContentLengthLong();
            // With a 206 the content length covers only the range. With a 200 it is the whole
            // resource, so a position of 1000 and a content length of 3000 leave 2000 to read.
            remaining = contentLength == -1 ? -1 : (code == 200 ? contentLength - dataSpec.position : contentLength);
        }
        for (TransferListener listener : listeners) {
            listener.onTransferStart(this, dataSpec, true);
        }
        return remaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length read returns 0 even at the end of the data.
        if (length == 0) {
            return 0;
        }
        if (remaining == 0) {
            return -1;
        }
        // The cast cannot overflow because the minimum is at most length, which is an int.
        int toRead = remaining == -1 ? length : (int) Math.min(length, remaining);
        int read = stream.read(buffer, offset, toRead);
        if (read == -1) {
            return -1;
        }
        if (remaining != -1) {
            remaining -= read;
        }
        for (TransferListener listener : listeners) {
            listener.onBytesTransferred(this, dataSpec, true, read);
        }
        return read;
    }

    @Override
    public Uri getUri() {
        // Null before a connection is open and after close.
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public Map getResponseHeaders() {
        return connection == null ? Collections.emptyMap() : connection.getHeaderFields();
    }

    @Override
    public void close() throws IOException {
        // The finally block clears the stream and disconnects even when closing the stream throws.
        // onTransferEnd fires only while a connection is held, so a second close reports nothing.
        try {
            if (stream != null) {
                stream.close();
            }
        } finally {
            stream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
                for (TransferListener listener : listeners) {
                    listener.onTransferEnd(this, dataSpec, true);
                }
            }
        }
    }
}
