package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Shares post text and links through the system chooser and reports shares to the server with a
 * POST to "shares". share() takes a link from the shareLinks cache or requests posts/{id}/share
 * first. From API 22 each chooser launch gets a request code, a ShareRequest stored in
 * pendingChoices and a PendingIntent that broadcasts back to this app's receiver;
 * handlePendingShare then reports the share. Below API 22 the share is reported just before the
 * chooser opens. recordShare skips repeat reports of one post within five seconds.
 */
public abstract class ShareHelper {

    /**
     * Request codes stay between 23064 and 65520; the seed is reset to 23064 whenever the
     * increment leaves that range.
     */
    public static final AtomicInteger requestCodeSeed = new AtomicInteger(23063);
    public static final ConcurrentHashMap pendingChoices = new ConcurrentHashMap();
    public static final LruMap throttleTimes = new LruMap(16, 0.75f, true, (byte) 1);
    public static final LruMap requestTimes = new LruMap(16, 0.75f, true, (byte) 2);
    public static final ShareChosenReceiver chooserReceiver = new ShareChosenReceiver();
    public static volatile boolean receiverRegistered = false;
    public static final LruMap shareLinks = new LruMap(16, 0.75f, true, (byte) 3);
    public static final LruMap linkCache = new LruMap(16, 0.75f, true, (byte) 4);
    public static final CharSequenceMatcher unusedCache = new CharSequenceMatcher((byte) 16);

    public static ComponentName getChosenComponent(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            // From API 33 the typed lookup goes through PlatformCompat; older versions read the
            // parcelable extra and check its type. Any error yields null.
            if (Build.VERSION.SDK_INT >= 33) {
                return (ComponentName) PlatformCompat.getChosenComponent(intent);
            }
            Parcelable extra = intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT");
            if (extra instanceof ComponentName) {
                return (ComponentName) extra;
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    public static void recordShare(Context context, long postId, ResponseCallback callback) {
        // Only positive post ids from a logged-in session are reported.
        if (context == null || postId <= 0 || !SessionManager.getInstance(context).isLoggedIn()) {
            return;
        }
        synchronized (throttleTimes) {
            Long lastTime = (Long) throttleTimes.get(postId);
            long now = System.currentTimeMillis();
            // E.g. a report at 0 ms, then one at 4000 ms is dropped; at 5000 ms it passes and
            // resets the timer. The time is stored before the request, so a failed request still
            // holds off retries for five seconds.
            if (lastTime != null && now - lastTime.longValue() < 5000) {
                return;
            }
            throttleTimes.put(postId, Long.valueOf(now));
        }
        ApiClient client = ApiClientFactory.get(context);
        // A null callback is replaced by a shared default callback object.
        ResponseCallback cb = callback == null ? unusedCache : callback;
        ((HttpApiClient) client).request("POST", "shares", JsonUtils.jsonOf("target_type", "post", "target_id", postId).toString(), new ListResponseCallback((byte) 26), cb);
    }

    public static void registerChooserReceiver(Activity activity) {
        // Fast check on the volatile flag, then rechecked under the class lock so only one thread
        // registers. If registration throws, the flag stays false and the next call tries again.
        if (receiverRegistered) {
            return;
        }
        synchronized (ShareHelper.class) {
            if (receiverRegistered) {
                return;
            }
            try {
                IntentFilter filter = new IntentFilter("com.galvoto.quanzi.action.SHARE_CHOSEN");
                Context app = activity.getApplicationContext();
                ShareChosenReceiver receiver = chooserReceiver;
                if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverCompatHelper.registerReceiverCompat(app, receiver, filter, null, null, 4);
                } else if (Build.VERSION.SDK_INT >= 26) {
                    ReceiverCompatHelper.registerReceiverCompat(app, receiver, filter, null, null, 4);
                } else {
                    app.registerReceiver(receiver, filter, ResourceUtils.receiverFlags(app), null);
                }
                receiverRegistered = true;
            } catch (Throwable th) {
            }
        }
    }

    public static String extractShareUrl(JSONObject obj) {
        // Returns the first non-empty value in this key order, or an empty string if none is set.
        String[] keys = {"share_url", "url", "link", "short_url", "share_link"};
        for (int i = 0; i < 5; i++) {
            String value = ViewUtils2.orEmpty(JsonUtils.optString(keys[i], obj));
            if (!value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    public static void handlePendingShare(Context context, ShareRequest request) {
        Activity activity = (Activity) request.activityRef.get();
        long postId = request.postId;
        // The share is reported even when the screen is gone, but the caller's callback is only
        // passed while the activity is still alive.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            recordShare(context, postId, null);
        } else {
            recordShare(context, postId, request.callback);
        }
    }

    public static void sendText(WeakReference activityRef, String text, String url) {
        Activity activity = (Activity) activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", buildShareText(text, url));
        // A missing share target shows a tip instead of throwing.
        try {
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            ToastUtil.showTip(activity, "没有可用的分享应用");
        }
    }

    public static void shareWithChooser(Activity activity, long postId, String text, String url, ResponseCallback callback) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.TEXT", buildShareText(text, url));
        Intent chooser;
        try {
            chooser = Intent.createChooser(sendIntent, "分享到");
        } catch (Throwable e) {
            return;
        }
        // Before API 22 the chooser cannot report the picked app, so the share is reported before
        // the user has chosen, whether or not sharing completes.
        if (Build.VERSION.SDK_INT < 22) {
            recordShare(activity, postId, callback);
            try {
                activity.startActivity(chooser);
            } catch (Exception e) {
                ToastUtil.showTip(activity, "没有可用的分享应用");
            }
        } else {
            int code = requestCodeSeed.incrementAndGet();
            // E.g. after 65520 the increment gives 65521, so the code restarts at 23064.
            if (code > 65520 || code <= 23063) {
                code = 23064;
                requestCodeSeed.set(23064);
            }
            synchronized (requestTimes) {
                requestTimes.put(code, System.currentTimeMillis());
            }
            registerChooserReceiver(activity);
            long now = System.currentTimeMillis();
            // Drop pending share requests older than one minute
            Iterator it = pendingChoices.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) it.next();
                ShareRequest existing = (ShareRequest) entry.getValue();
                // Null entries are removed too; removing during iteration is allowed on a
                // ConcurrentHashMap.
                if (existing == null || now - existing.createdAt > 60000) {
                    pendingChoices.remove(entry.getKey());
                }
            }
            try {
                // The broadcast is limited to this app's package and carries the request code,
                // which is the key of the ShareRequest in pendingChoices.
                Intent receiverIntent = new Intent("com.galvoto.quanzi.action.SHARE_CHOSEN");
                receiverIntent.setPackage(activity.getPackageName());
                receiverIntent.putExtra("req", code);
                // 167772160 is FLAG_UPDATE_CURRENT | FLAG_MUTABLE (134217728 + 33554432): the
                // chooser fills in EXTRA_CHOSEN_COMPONENT, which an immutable intent would drop.
                int pendingFlags = Build.VERSION.SDK_INT >= 23 ? 167772160 : 134217728;
                PendingIntent pending = PendingIntent.getBroadcast(activity, code, receiverIntent, pendingFlags);
                chooser.putExtra("android.intent.extra.CHOSEN_COMPONENT_INTENT_SENDER", pending.getIntentSender());
            } catch (Throwable t) {
            }
            // Stored before the chooser starts so the entry exists when the result arrives; it is
            // removed again if the launch fails. If the PendingIntent could not be built above,
            // the chooser still opens without it.
            pendingChoices.put(code, new ShareRequest(activity, postId, callback));
            try {
                activity.startActivityForResult(chooser, code);
            } catch (Exception e) {
                pendingChoices.remove(Integer.valueOf(code));
                ToastUtil.showTip(activity, "没有可用的分享应用");
            }
        }
    }

    public static void share(Activity activity, long postId, String text, ResponseCallback callback) {
        if (postId <= 0) {
            return;
        }
        String cachedUrl;
        synchronized (shareLinks) {
            // A cached link shares at once; otherwise a tip shows and the link is fetched, with
            // the result passed to DmConversationCallback along with the post id, activity, text
            // and callback.
            String val = (String) shareLinks.get(postId);
            cachedUrl = val == null ? "" : val;
        }
        if (!cachedUrl.isEmpty()) {
            shareWithChooser(activity, postId, text, cachedUrl, callback);
        } else {
            ToastUtil.showTip(activity, "正在生成分享链接…");
            ApiClient client = ApiClientFactory.get(activity);
            DmConversationCallback innerCb = new DmConversationCallback(postId, activity, text, callback, (byte) 2);
            ((HttpApiClient) client).request("GET", "posts/" + postId + "/share", null, new ListResponseCallback((byte) 27), innerCb);
        }
    }

    public static void shareText(Activity activity, String text) {
        sendText(new WeakReference(activity), text, "");
    }

    public static String buildShareText(String text, String url) {
        StringBuilder sb = new StringBuilder();
        // Runs of whitespace collapse to single spaces; text over 80 characters is cut to 80 plus
        // an ellipsis, e.g. 100 characters become 81.
        String safeText = text == null ? "" : text.trim().replaceAll("\\s+", " ");
        if (safeText.length() > 80) {
            safeText = safeText.substring(0, 80) + "…";
        }
        // Text, link and signature are separated by blank lines; an empty text or link is left
        // out, but the signature is always added.
        if (!safeText.isEmpty()) {
            sb.append(safeText).append("\n\n");
        }
        if (url != null && !url.isEmpty()) {
            sb.append(url).append("\n\n");
        }
        sb.append("—— 来自东明圈子");
        return sb.toString();
    }
}
