package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galvoto.quanzi.model.RealtimeConfig;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's realtime connection and its listeners. Screens register a listener while they are
 * shown and call start(); server events ({"event": name, "data": {...}}) are handed to every
 * listener on the main thread. The connection is dropped when the app goes to the background and
 * reconnects (SocketListener) when it drops while still wanted.
 */
public abstract class ForegroundMonitor {

    /** SocketEventListeners, notified on the main thread. */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** The scheduled reconnect, if any. */
    public static RetryTask pendingTask;

    /** Set by stop(); a dropped connection is not re-opened while set. */
    public static volatile boolean stopped;

    /** Identifies the current connection; a stale connection's callbacks are ignored. */
    public static volatile int currentToken;

    public static volatile boolean connected;

    public static volatile SocketClient activeClient;

    /** 0 idle, 1 fetching the realtime config, 2 connecting or connected. */
    public static volatile int connectionState;

    /** The server's realtime settings, once fetched. */
    public static RealtimeConfig realtimeConfig;

    /** Number of started activities; 0 means the app is in the background. */
    public static int count;

    /** The pending "went to background" check, if any. */
    public static Runnable listener;

    public static Context appContext;

    private static boolean lifecycleRegistered;

    private static OkHttpClient socketHttp;

    /** How long the app may stay in the background before the connection is dropped. */
    public static final long BACKGROUND_GRACE_MS = 10_000L;

    public static final long RETRY_DELAY_MS = 5_000L;

    // ---- listeners ----

    public static void addListener(Object l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void removeListener(Object l) {
        listeners.remove(l);
    }

    public static void register(Object l) { addListener(l); }

    public static void unregister(Object l) { removeListener(l); }

    /** Drops a listener a panel held, if it is one. */
    public static void release(Object l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    // ---- connection ----

    /** Makes sure the connection is up (fetching the realtime config first if needed). */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        // The calling activity has started before the callbacks are registered, so it is counted here.
        if (!lifecycleRegistered && context instanceof Activity) {
            count = 1;
        }
        registerLifecycle(appContext);
        stopped = false;
        if (connected || activeClient != null || connectionState == 1) {
            return;
        }
        if (!SessionManager.getInstance(appContext).isLoggedIn()) {
            return;
        }
        // State 2 with no client: the last connection dropped (SocketListener), so reconnect later.
        if (connectionState == 2) {
            scheduleRetry(appContext);
            return;
        }
        RealtimeConfig config = realtimeConfig;
        if (config != null && config.blockReason().isEmpty()) {
            connect(appContext);
            return;
        }
        connectionState = 1;
        ((HttpClient) ApiClientFactory.create(appContext)).request("GET", "realtime/config", null,
                new ResponseParser4((byte) 0), new SiteConfigCallback(appContext, (byte) 2));
    }

    public static void startMonitoring(Context context) { start(context); }

    public static void attach(Context context) { start(context); }

    /** Opens the socket described by realtimeConfig. */
    public static void connect(Context context) {
        RealtimeConfig config = realtimeConfig;
        if (config == null || !config.blockReason().isEmpty() || stopped) {
            connectionState = 0;
            return;
        }
        final Context ctx = context.getApplicationContext();
        final int token = ++currentToken;
        connectionState = 2;
        final RealtimeConfig cfg = config;
        SocketClient client = new SocketClient(new SocketCallbackHost(token, ctx) {
            @Override
            public void handleMessage(String text) {
                dispatchMessage(text);
            }

            @Override
            public void handleOpen() {
                connected = true;
                // "first_message" auth: the token goes in the first frame.
                if ("first_message".equals(cfg.authMode)) {
                    try {
                        JSONObject auth = new JSONObject();
                        auth.put("type", "auth");
                        auth.put(cfg.authTokenField, SessionManager.getInstance(ctx).getToken());
                        SocketClient current = activeClient;
                        // The lock waits for connect() to have stored the socket, which can open before that.
                        if (current != null) synchronized (current) {
                            if (current.socket != null) current.socket.send(auth.toString());
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        activeClient = client;
        String url = cfg.url;
        if (!"first_message".equals(cfg.authMode)) {
            String t = SessionManager.getInstance(ctx).getToken();
            url = url + (url.contains("?") ? "&" : "?") + cfg.authTokenField + "=" + android.net.Uri.encode(t);
        }
        try {
            synchronized (client) {
                client.socket = http(cfg).newWebSocket(new Request.Builder().url(url).build(), new SocketListener(client));
            }
        } catch (Throwable t) {
            activeClient = null;
            connectionState = 0;
            scheduleRetry(ctx);
        }
    }

    private static synchronized OkHttpClient http(RealtimeConfig cfg) {
        if (socketHttp == null) {
            socketHttp = new OkHttpClient.Builder()
                    .pingInterval(cfg.heartbeatInterval, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build();
        }
        return socketHttp;
    }

    /** Reconnects later unless the connection was stopped on purpose. */
    public static void scheduleRetry(Context context) {
        if (stopped || pendingTask != null) {
            return;
        }
        connectionState = 0;
        pendingTask = new RetryTask(context);
        handler.postDelayed(pendingTask, RETRY_DELAY_MS);
    }

    /** Closes the connection and keeps it closed until the next start(). */
    public static void stop() {
        stopped = true;
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        SocketClient client = activeClient;
        activeClient = null;
        connected = false;
        connectionState = 0;
        currentToken++;
        if (client != null) {
            client.closedByUser = true;
            try {
                if (client.socket != null) {
                    client.socket.close(1000, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public static void stopMonitoring() { stop(); }

    public static void detach() { stop(); }

    /** The server ended this login (signed in elsewhere): sign out here and drop the connection. */
    public static void clearSession() {
        stop();
        if (appContext != null) {
            SessionManager.getInstance(appContext).clear();
            TipBar.showTip(appContext, "账号已在其他设备登录，请重新登录");
        }
    }

    // ---- events ----

    /** Parses one server frame and hands it to the listeners on the main thread. */
    public static void dispatchMessage(String text) {
        final String event;
        final JSONObject data;
        try {
            JSONObject obj = new JSONObject(text);
            String name = obj.optString("event", "");
            if (name.isEmpty()) {
                name = obj.optString("type", "");
            }
            if (name.isEmpty()) {
                return;
            }
            event = name;
            JSONObject d = obj.optJSONObject("data");
            data = d != null ? d : obj;
        } catch (Exception e) {
            return;
        }
        handler.post(() -> {
            for (Object l : listeners) {
                try {
                    ((SocketEventListener) l).onSocketEvent(event, data);
                } catch (Throwable t) {
                    ErrorLogger.log(t);
                }
            }
        });
    }

    // ---- foreground tracking ----

    private static void registerLifecycle(Context app) {
        if (lifecycleRegistered || !(app instanceof Application)) {
            return;
        }
        lifecycleRegistered = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                count++;
                if (listener != null) {
                    handler.removeCallbacks(listener);
                    listener = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                count = Math.max(0, count - 1);
                if (count == 0 && listener == null) {
                    // The task clears listener and calls notifyChanged() if the app is still in
                    // the background when it runs.
                    listener = new StatsUploadTask((byte) 4);
                    handler.postDelayed(listener, BACKGROUND_GRACE_MS);
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** The app has stayed in the background: the connection is dropped until a screen starts it. */
    public static void notifyChanged() {
        stop();
    }
}
