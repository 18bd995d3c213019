package unnamed;

import org.json.JSONObject;

/** Receives the realtime connection's server events (see ForegroundMonitor.addListener). */
public interface SocketEventListener {
    void onSocketEvent(String event, JSONObject data);
}
