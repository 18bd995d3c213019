/*
 * Callbacks for the stages of one HTTP exchange: start, response headers, response body, end, and
 * failure with its IOException and a flag saying whether it was canceled. Each callback is keyed
 * by an index and the request.
 */
package unnamed;

import java.io.IOException;

public interface TransferEventListener {
    void onRequestStart(int index, HttpRequest id, IdGenerator info, TrackSample data);

    void onRequestFailed(int index, HttpRequest id, IdGenerator info, TrackSample data, IOException error,
            boolean canceled);

    void onResponseHeaders(int index, HttpRequest id, TrackSample data);

    void onRequestEnd(int index, HttpRequest id, IdGenerator info, TrackSample data);

    void onResponseBody(int index, HttpRequest id, IdGenerator info, TrackSample data);
}
