package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Reports ad impressions (collected and sent in one batch a few seconds later, each ad and slot
 * once per batch) and ad clicks (sent at once).
 */
public final class AdTracker {

    /** Impressions waiting for the next batch, by "adId@position". */
    public static final LinkedHashMap pendingImpressions = new LinkedHashMap();

    public static Context appContext;

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** Delay before a batch of impressions is sent. */
    public static final long BATCH_DELAY_MS = 5_000L;

    private static boolean flushScheduled;

    private AdTracker() {
    }

    public static void trackImpression(Context context, long adId, String positionCode) {
        if (context == null || adId <= 0) {
            return;
        }
        appContext = context.getApplicationContext();
        String position = positionCode == null ? "" : positionCode;
        JSONObject item = JsonUtils.jsonOf("ad_id", adId, "position_code", position, "ts", System.currentTimeMillis());
        synchronized (pendingImpressions) {
            pendingImpressions.put(adId + "@" + position, item);
        }
        scheduleFlush();
    }

    private static synchronized void scheduleFlush() {
        if (flushScheduled) {
            return;
        }
        flushScheduled = true;
        handler.postDelayed(() -> {
            synchronized (AdTracker.class) {
                flushScheduled = false;
            }
            new StatsUploadTask((byte) 0).run();
        }, BATCH_DELAY_MS);
    }

    public static void trackClick(Context context, long adId, String positionCode) {
        if (context == null || adId <= 0) {
            return;
        }
        appContext = context.getApplicationContext();
        JSONObject body = JsonUtils.jsonOf("ad_id", adId, "position_code", positionCode == null ? "" : positionCode);
        ((HttpApiClient) ApiClientFactory.create(appContext)).request("POST", "ads/click", body,
                new ResponseConverter((byte) 8), new ListItemType((byte) 12));
    }
}
