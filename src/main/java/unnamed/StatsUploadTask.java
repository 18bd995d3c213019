/*
 * Runnable whose kind picks one background job: uploading queued ad impressions, uploading queued
 * behaviour events in batches of fifty, refreshing publish rings, showing pending toasts, clearing
 * the foreground listener, or running update-download listeners. Both upload paths copy and clear
 * a shared LinkedHashMap under its own lock before any network call, so new events can queue while
 * requests are sent.
 */
package unnamed;

import android.content.Context;

import com.galvoto.quanzi.util.UpdateDownloadService;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatsUploadTask implements Runnable {
    public final byte kind;

    private void flushBehaviors() {
        Context ctx = EventReporter.appContext;
        // With no context set, nothing is sent and pending events stay in the map.
        if (ctx == null) return;
        java.util.LinkedHashMap map = EventReporter.pendingEvents;
        java.util.ArrayList items;
        synchronized (map) {
            if (map.isEmpty()) return;
            // Copying and clearing inside the lock means each pending event is taken by one flush
            // only.
            items = new java.util.ArrayList(map.values());
            map.clear();
        }
        int start = 0;
        while (start < items.size()) {
            // Batches hold at most 50: with 120 items, start runs 0, 50, 100 and end 50, 100, 120.
            int end = Math.min(start + 50, items.size());
            JSONObject body = new JSONObject();
            try {
                JSONArray arr = new JSONArray();
                for (int i = start; i < end; i++) arr.put(items.get(i));
                body.put("items", arr);
            } catch (Exception ignored) {
                // skip batch
                start = end;
                // A batch that fails to build is dropped, since its events were already cleared
                // from the map.
                continue;
            }
            // Only the first batch is sent at once; each later batch is posted with a 1500 ms
            // delay measured from now, so they all fire at about the same time.
            if (start == 0) {
                ((HttpApiClient) ApiClientFactory.create(ctx)).request("POST", "behaviors/batch", body,
                        new ResponseConverter((byte) 11),
                        EventReporter.sender);
            } else {
                EventReporter.mainHandler.postDelayed(new CallbackTask(ctx, body, (byte) 2), 1500L);
            }
            start = end;
        }
    }

    public StatsUploadTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Context ctx = AdTracker.appContext;
                if (ctx == null) break;
                java.util.LinkedHashMap map = AdTracker.pendingImpressions;
                org.json.JSONArray arr;
                synchronized (map) {
                    if (map.isEmpty()) return;
                    arr = new org.json.JSONArray();
                    for (JSONObject obj : (Collection<JSONObject>) map.values()) arr.put(obj);
                    map.clear();
                }
                ((HttpApiClient) ApiClientFactory.create(ctx)).request("POST", "ads/impression", arr,
                        new ResponseConverter((byte) 8), new ListItemType((byte) 12));
                break;
            }
            case 4:
                ForegroundMonitor.listener = null;
                if (ForegroundMonitor.count == 0) ForegroundMonitor.notifyChanged();
                break;
            case 1:
                flushBehaviors();
                break;
            case 3:
                // Each refresh's exceptions are swallowed so one failing entry does not stop the
                // rest.
                for (Object cb : PublishQueue.queue) {
                    try {
                        com.galvoto.quanzi.ui.HomeFragment.refreshPublishRingOf(((PublishHost) cb).target);
                    } catch (Throwable ignored) {
                    }
                }
                break;
            case 2:
                ToastQueue.showPending();
                break;
            default:
                // Each listener's exceptions are swallowed so the remaining listeners still run.
                for (Object cb : UpdateDownloadService.listeners) {
                    try {
                        ((Runnable) cb).run();
                    } catch (Throwable ignored) {
                    }
                }
                break;
        }
    }
}
