/*
 * Handles network responses whose meaning depends on mode. Mode 0 clears a reported version name
 * in preferences, and mode 1 (also any unlisted mode) opens an author page from a looked-up id.
 * Mode 2 stores a realtime config and connects when allowed, mode 3 saves a feature-flag map, and
 * mode 4 caches a raw site-config string. Errors reset the matching shared state, and mode 1 also
 * shows the message. onResult ignores mode; it starts a one-thread executor and runs a
 * DispatchTask on it.
 */
package unnamed;

import android.content.Context;

import com.galvoto.quanzi.model.RealtimeConfig;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SiteConfigCallback implements ResponseCallback, ResultCallback4 {
    // Selects which request this callback handles
    public final byte mode;
    public final Context context;

    /**
     * The one-argument form uses mode 1 and keeps the application context, while the two-argument
     * form stores whatever context it is given.
     */
    public SiteConfigCallback(Context context) {
        this.mode = (byte) 1;
        this.context = context.getApplicationContext();
    }

    private void logMessage(String str) {
        switch (this.mode) {
            default:
                return;
        }
    }

    private void handleResult(String str, ApiException apiException) {
        switch (this.mode) {
            default:
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public void onError(String str) {
        switch (this.mode) {
            case 0:
                break;
            case 2:
                ForegroundMonitor.connectionState = 0;
                break;
            case 3:
                ViewUtils2.featuresLoading = false;
                return;
            case 4:
                ViewUtils2.configLoading = false;
                return;
            default:
                ResourceUtils.pendingAuthorId = -1L;
                TipBar.showTip(this.context, str);
                return;
        }
    }

    @Override // unnamed.ResultCallback4
    public void onResult(AppUpdateHelper appUpdateHelper) {
        // Core size 0, at most one thread and an allowed core timeout mean the single worker
        // thread exits after 15 idle seconds; NamedThreadFactory mode 0 names that thread and
        // gives it maximum priority, and the unbounded queue holds any extra tasks.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory("EmojiCompatInitializer", (byte) 0));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new DispatchTask(this, appUpdateHelper, threadPoolExecutor, (byte) 5));
    }

    @Override // unnamed.ResponseCallback
    public void onFailure(String str, ApiException apiException) {
        switch (this.mode) {
            case 0:
                break;
            case 2:
                ForegroundMonitor.connectionState = 0;
                break;
            case 3:
                ViewUtils2.featuresLoading = false;
                return;
            case 4:
                ViewUtils2.configLoading = false;
                return;
            // Failures in the default mode go through onError, so a failure and an error end the
            // same way.
            default:
                onError(str);
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public void onSuccess(Object obj) {
        JSONArray featureArray;
        switch (this.mode) {
            case 0:
                this.context.getApplicationContext().getSharedPreferences("privacy", 0).edit().remove("reported_version_name").apply();
                return;
            case 2:
                RealtimeConfig data = (RealtimeConfig) obj;
                ForegroundMonitor.realtimeConfig = data;
                // A null config, or one that is not connectable, sets connectionState to 0, the
                // same value the error paths write.
                if (data != null && data.connectable()) {
                    ForegroundMonitor.connect(this.context);
                    return;
                } else {
                    ForegroundMonitor.connectionState = 0;
                    return;
                }
            case 3:
                JSONObject response = (JSONObject) obj;
                // The loading flag is cleared before parsing, so it is reset even when nothing is
                // saved.
                ViewUtils2.featuresLoading = false;
                JSONObject features = new JSONObject();
                if (response == null) {
                    featureArray = null;
                } else {
                    featureArray = response.optJSONArray("features");
                }
                if (featureArray != null) {
                    for (int i = 0; i < featureArray.length(); i++) {
                        JSONObject item = featureArray.optJSONObject(i);
                        if (item != null) {
                            String key = JsonUtils.getString("key", item);
                            if (!key.isEmpty()) {
                                String str = "visible";
                                // Each item's flag comes from visible when that key is present and
                                // from enabled otherwise; items whose key reads empty are skipped,
                                // and a later item with the same key overwrites an earlier one.
                                if (!item.has("visible")) {
                                    str = "enabled";
                                }
                                boolean value = JsonUtils.getBoolean(str, item);
                                try {
                                    features.put(key, value);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
                // Only a non-empty map replaces the stored features and timestamp; an empty or
                // missing array leaves the previous values in place.
                if (features.length() > 0) {
                    this.context.getApplicationContext().getSharedPreferences("site_config_v1", 0).edit().putString("features", features.toString()).putLong("features_at", System.currentTimeMillis()).apply();
                    return;
                }
                return;
            case 4:
                ViewUtils2.configLoading = false;
                // A null result, or one whose text is empty or the literal null, is not cached;
                // anything else is stored as its toString text along with the fetch time.
                Object value = obj != null ? obj : "";
                String text = value.toString();
                if (text.isEmpty() || "null".equals(text)) {
                    return;
                }
                this.context.getApplicationContext().getSharedPreferences("site_config_v1", 0).edit().putString("json", text).putLong("fetched_at", System.currentTimeMillis()).apply();
                return;
            default:
                // The result must be a Long or null; only a positive id opens the author page, and
                // null, 0 or a negative id shows a not-found tip.
                Long l = (Long) obj;
                ResourceUtils.pendingAuthorId = -1L;
                if (l != null && l.longValue() > 0) {
                    ResourceUtils.openAuthorPage(this.context, l.longValue());
                    return;
                } else {
                    TipBar.showTip(this.context, "找不到这位作者的主页");
                    return;
                }
        }
    }

    public SiteConfigCallback(Context context, byte b) {
        this.mode = b;
        this.context = context;
    }
}
