package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.OkHttpClient;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.http2.Http2;

/**
 * Logcat tags for OkHttp's java.util.logging loggers, as OkHttp's AndroidLog keeps them:
 * tagCache maps a logger name to its tag; ignored holds the loggers already configured.
 */
public final class LogTags {
    public static final CopyOnWriteArraySet ignored = new CopyOnWriteArraySet();

    public static final Map tagCache;

    static {
        LinkedHashMap<String, String> tags = new LinkedHashMap<>();
        Package okhttpPackage = OkHttpClient.class.getPackage();
        if (okhttpPackage != null) {
            tags.put(okhttpPackage.getName(), "OkHttp");
        }
        tags.put(OkHttpClient.class.getName(), "okhttp.OkHttpClient");
        tags.put(Http2.class.getName(), "okhttp.Http2");
        tags.put(TaskRunner.class.getName(), "okhttp.TaskRunner");
        tags.put("okhttp3.mockwebserver.MockWebServer", "okhttp.MockWebServer");
        tagCache = Collections.unmodifiableMap(tags);
    }

    private LogTags() {
    }
}
