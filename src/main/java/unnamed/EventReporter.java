package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Queues analytics events in a shared map and schedules flushTask on the main thread to send them.
 * Each accepted event restarts a 3-second delay; once 50 or more events are pending the flush is
 * posted at once instead.
 */
public abstract class EventReporter {

    public static volatile Context appContext;
    public static final LinkedHashMap pendingEvents = new LinkedHashMap();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final StatsUploadTask flushTask = new StatsUploadTask((byte) 1);
    public static final ListItemType sender = new ListItemType((byte) 19);

    public static void recordEvent(Context context, String eventType, String eventName, long eventValue, String extraData) {
        // eventType must be non-null; a null context or empty type is dropped silently.
        if (context == null || eventType.isEmpty()) {
            return;
        }
        // Search, register and login events are kept without a target; every other type needs a
        // non-empty target name other than "job" and a positive id.
        if (!"search".equals(eventType) && !"register".equals(eventType) && !"login".equals(eventType)) {
            if (eventName == null || eventName.isEmpty() || eventValue <= 0 || "job".equals(eventName)) {
                return;
            }
        }
        JSONObject eventData;
        try {
            eventData = JsonUtils.jsonOf("type", eventType, "target_type", eventName, "target_id", eventValue);
            if (extraData != null && !extraData.isEmpty()) {
                eventData.put("extra", extraData);
            }
        } catch (Exception e) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(eventType);
        sb.append("|");
        sb.append(eventName);
        sb.append("|");
        sb.append(eventValue);
        String eventKey = sb.toString();
        int pendingCount;
        synchronized (pendingEvents) {
            // Dwell events get a nanoTime suffix so repeats are all kept; any other event whose
            // type, target and id key is already pending is dropped.
            if ("dwell".equals(eventType)) {
                StringBuilder dwellKeyBuilder = new StringBuilder();
                dwellKeyBuilder.append(eventKey);
                dwellKeyBuilder.append("|");
                dwellKeyBuilder.append(System.nanoTime());
                pendingEvents.put(dwellKeyBuilder.toString(), eventData);
            } else {
                if (pendingEvents.containsKey(eventKey)) {
                    return;
                }
                pendingEvents.put(eventKey, eventData);
            }
            pendingCount = pendingEvents.size();
        }
        appContext = context.getApplicationContext();
        // Removing before posting keeps at most one flush queued; e.g. events arriving every 2
        // seconds keep pushing the flush back until 50 are pending.
        mainHandler.removeCallbacks(flushTask);
        if (pendingCount >= 50) {
            mainHandler.post(flushTask);
        } else {
            mainHandler.postDelayed(flushTask, 3000);
        }
    }
}
