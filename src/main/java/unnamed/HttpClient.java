/*
 * Sends the app's HTTP requests on worker pools and turns each response into either a body string
 * or a user-facing message. enqueue wraps the callback in a JsonResponseHandler and queues a
 * RequestTask; concurrent body-less GETs share one entry in the static SessionInvalidator.sessions
 * map, so only the first caller queues work. requestWithRetry calls doRequest, and doRequest calls
 * readBody, which throws UnauthorizedException on 401; requestWithRetry answers that by calling
 * refreshToken once under refreshLock before retrying. Uploads use a separate pool and a lazily
 * built long-timeout client. toUserMessage maps any failure to one sentence.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okio.ByteString;

import org.json.JSONObject;

/**
 * ApiClient 的实现。
 *
 * 只允许 HTTPS；401 时刷新 token 后重试一次；
 * 错误信息转换成面向用户的一句提示后再交给回调。
 *
 * 同一 key 的并发 GET 合并成一次实际请求（见 SessionInvalidator.sessions）。
 */
public final class HttpClient implements ApiClient {

    /** 防 401 反复弹出登录页的最小间隔（ms） */
    private static final long LOGIN_REDIRECT_COOLDOWN_MS = 3000L;
    /**
     * Wall-clock time of the last login-page launch, shared by every instance; starting at 0 means
     * the first expired session always passes the cooldown.
     */
    public static long lastLoginRedirect = 0L;

    /**
     * Application context, so keeping it for the client's lifetime does not hold on to the
     * caller's Activity.
     */
    public final Context appContext;
    public final String baseUrl;
    public final SessionManager sessionManager;

    /**
     * At most six requests run at once; further tasks wait in the pool's queue.
     */
    public final ExecutorService requestExecutor = Executors.newFixedThreadPool(6);
    /**
     * Uploads get their own two threads, so slow file transfers never occupy request threads.
     */
    public final ExecutorService uploadExecutor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 刷新 token 时使用的锁 */
    public final Object refreshLock = new Object();

    /**
     * Session state comes from the SessionManager singleton, so every client reads and writes the
     * same tokens.
     */
    public HttpClient(Context context) {
        this.appContext = context.getApplicationContext();
        this.sessionManager = SessionManager.getInstance(context);
        // The built-in prefix is HTTPS. The system property quanzi.api.base_url (ending in "/")
        // overrides it; the plain-HTTP check in doRequest still applies to the override.
        this.baseUrl = System.getProperty("quanzi.api.base_url", "https://api.app.example/api/v1/");
    }

    /**
     * GET 合并：同一 key 同时只发一次真实请求。
     *
     * - 只合并不带 body 的 GET，其它请求每次都真发。
     * - 超过 30 秒的在途条目作废，重新发起请求。
     * - 并发调用者把回调挂到同一个 PendingRequest 上，共享同一份结果。
     */
    public final void enqueue(String action, String path, String body, Converter2 converter, ResponseCallback callback) {
        // A null key marks a request that is never merged. For example, fetchComments for post 42
        // gives "GET comments?target_type=post&target_id=42&limit=20"; the query string is part of
        // the key, so different posts never share a result.
        String requestKey = null;
        if ("GET".equals(action) && body == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(action);
            sb.append(" ");
            sb.append(path);
            requestKey = sb.toString();
        }

        final ResponseCallback originalCallback = callback;
        final Converter2 originalConverter = converter;
        // One handler object is both registered in the pending list and handed to the task, so the
        // leader's callback is treated like any follower's.
        JsonResponseHandler mainThreadCallback = new JsonResponseHandler(HttpClient.this, originalCallback, originalConverter);

        // POST and other methods, and a GET carrying a body, skip the map and go straight to the
        // pool.
        if (requestKey == null) {
            requestExecutor.execute(new RequestTask(HttpClient.this, action, path, body, null, mainThreadCallback));
            return;
        }

        // Uptime is monotonic, so the 30-second staleness test is not affected by changes to the
        // wall clock; startTime is taken from the same clock.
        long now = SystemClock.uptimeMillis();
        HashMap<String, PendingRequest> map = SessionInvalidator.sessions;
        PendingRequest pending;
        boolean isLeader;
        // The lookup and the insert happen under the map's lock, so two simultaneous callers
        // cannot both become leader.
        synchronized (map) {
            pending = map.get(requestKey);
            // Example: an entry started at 10000 is joined at 40000 (difference 30000, not
            // greater) but replaced at 40001. The stale entry's earlier callbacks stay on the old
            // PendingRequest object, which is no longer in the map.
            if (pending != null && now - pending.startTime > 30000L) {
                map.remove(requestKey);
                pending = null;
            }

            // A follower only attaches its handler and starts no network work.
            if (pending != null) {
                pending.callbacks.add(mainThreadCallback);
                isLeader = false;
            } else {
                // A new entry records its start time and already holds the leader's own handler.
                PendingRequest fresh = new PendingRequest(now);
                map.put(requestKey, fresh);
                fresh.callbacks.add(mainThreadCallback);
                isLeader = true;
            }
        }

        // Only the leader continues to submit a task.
        if (!isLeader) {
            return;
        }

        // The leader's task also receives the key, so it is tied to the map entry that followers
        // joined.
        requestExecutor.execute(new RequestTask(HttpClient.this, action, path, body, requestKey, mainThreadCallback));
    }

    public final void send(String action, String path, Object body, Converter2 converter, ResponseCallback callback) {
        // The body is sent as its toString text, so a JSONObject goes out as JSON. A null body
        // stays null, which keeps a GET eligible for merging.
        String bodyStr = (body == null) ? null : body.toString();
        enqueue(action, path, bodyStr, converter, callback);
    }

    /** The call form used across the app; same as send. */
    public final void request(String action, String path, Object body, Converter2 converter, ResponseCallback callback) {
        send(action, path, body, converter, callback);
    }

    /**
     * The same request with a typed converter and a consumer of its result. Failures reach no
     * callback here; an expired session is still handled as for any request.
     */
    public final <T> void request(String action, String path, Object body, Function<Object, T> converter, Consumer<T> onResult) {
        // converter::apply adapts the Function to Converter2; the result is cast unchecked to T,
        // so a value of the wrong type fails only where the consumer uses it.
        send(action, path, body, converter::apply, new ResponseCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                onResult.accept((T) result);
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure(String message, ApiException error) {
            }
        });
    }

    public final void sendVerificationCode(String channel, String account, String scene, ResponseCallback callback) {
        requestVerificationCode(channel, account, scene, callback);
    }

    public final void fetchComments(long postId, ResponseCallback callback) {
        StringBuilder sb = new StringBuilder();
        // Always a body-less GET with a fixed limit of 20, so simultaneous loads of the same
        // post's comments share one request.
        sb.append("comments?target_type=post&target_id=");
        sb.append(postId);
        sb.append("&limit=20");
        String listPath = sb.toString();
        enqueue("GET", listPath, null, new ResponseParser((byte) 6), callback);
    }

    public final void fetchCurrentUser(ResponseCallback callback) {
        // A body-less GET, so overlapping current-user lookups are merged into one call.
        enqueue("GET", "auth/me", null, new ResponseParser((byte) 8), callback);
    }

    public final void requestVerificationCode(String channel, String account, String scene, ResponseCallback callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("channel", channel);
            // A null account is sent as an empty string rather than omitted.
            object.put("account", account == null ? "" : account);
            object.put("scene", scene);
        } catch (Exception ignore) {
            // 字段写入失败时按已写入的内容发送
        }
        // POST is never merged, so every call sends a new code request.
        enqueue("POST", "auth/code", object.toString(), new AccountResponseParser(account, (byte) 0), callback);
    }

    public final void uploadFile(File file, ResponseCallback callback) {
        // The task runs on uploadExecutor, never on the request pool.
        MediaTask task = new MediaTask(this, file, "uploads", callback);
        uploadExecutor.execute(task);
    }

    /** 以 multipart 方式上传单个文件（字段名 file），返回响应 body。 */
    public final String uploadMultipart(String path, File file) {
        // 根据文件后缀猜 MIME，未知按 JPEG 兜底
        String fileName = file.getName();
        // The name is lowercased so that "a.PNG" and "a.png" match the same suffix.
        String fileNameLower;
        if (fileName == null) {
            fileNameLower = "";
        } else {
            fileNameLower = fileName.toLowerCase();
        }

        // Example: "Clip.MP4" becomes "clip.mp4" and gets video/mp4, while "doc.pdf" matches
        // nothing and goes out as image/jpeg.
        String mimeStr;
        if (fileNameLower.endsWith(".png")) {
            mimeStr = "image/png";
        } else {
            if (fileNameLower.endsWith(".gif")) {
                mimeStr = "image/gif";
            } else {
                if (fileNameLower.endsWith(".webp")) {
                    mimeStr = "image/webp";
                } else {
                    if (fileNameLower.endsWith(".bmp")) {
                        mimeStr = "image/bmp";
                    } else {
                        if (fileNameLower.endsWith(".mp4")) {
                            mimeStr = "video/mp4";
                        } else {
                            if (fileNameLower.endsWith(".mp3")) {
                                mimeStr = "audio/mpeg";
                            } else {
                                mimeStr = "image/jpeg";
                            }
                        }
                    }
                }
            }
        }

        MediaType imageMime = MediaType.get(mimeStr);
        // The body refers to the file; its bytes are read when the request is written, not here.
        RequestBody fileBody = RequestBody.create(file, imageMime);

        // A random UUID is the part boundary, which makes a collision with the file's own bytes
        // very unlikely.
        String uid = UUID.randomUUID().toString();
        ByteString boundaryChunk = ByteString.encodeUtf8(uid);

        MediaType type = MultipartBody.FORM;

        ArrayList<MultipartBody.Part> partsList = new ArrayList<>();

        // FORM's type is "multipart", so this branch is not taken for this constant.
        if (!type.type().equals("multipart")) {
            ResponseParser2.throwIllegalState(type, "multipart != ");
            return null;
        }

        String partFileName = file.getName();

        // Builds the value form-data; name=…; filename=…, and leaves out the filename clause when
        // the name is null.
        StringBuilder sb = new StringBuilder();
        sb.append("form-data; name=");
        // 字段名与文件名都按引号转义写入
        JsonUtils.appendQuoted(sb, "file");
        if (partFileName != null) {
            sb.append("; filename=");
            JsonUtils.appendQuoted(sb, partFileName);
        }

        String disposition = sb.toString();

        ArrayList<String> namesList = new ArrayList<>(20);
        // 19 is the length of "Content-Disposition"; each of its characters must lie between '!'
        // and '~' (0x21 to 0x7E).
        for (int idx = 0; idx < 19; idx++) {
            char c = "Content-Disposition".charAt(idx);
            // 头名只允许可见 ASCII 字符
            boolean isValidChar = ('!' <= c && c < '\u007f');
            if (!isValidChar) {
                String unexpectedCharFormat = Util.format(
                        "Unexpected char %#04x at %d in header name: %s", (int) c, idx,
                        "Content-Disposition");
                ResponseConverter.throwAsIllegalArgument(unexpectedCharFormat);
                return null;
            }
        }
        // Headers.of takes a flat name, value, name, value array, so the name goes at index 0 and
        // the trimmed value at index 1.
        namesList.add("Content-Disposition");
        CharSequence parsed = disposition.trim();
        namesList.add(parsed.toString());
        String[] namesArray = namesList.toArray(new String[0]);
        Headers fileHeaders = Headers.of(namesArray);
        // A part may not declare its own Content-Type or Content-Length, because the request body
        // supplies both; only Content-Disposition is set here, so both lookups are null.
        if (fileHeaders.get("Content-Type") != null) {
            String contentTypeMsg = "Unexpected header: Content-Type";
            ResponseConverter.throwIllegalArgument(contentTypeMsg);
            return null;
        }
        if (fileHeaders.get("Content-Length") != null) {
            String contentLengthMsg = "Unexpected header: Content-Length";
            ResponseConverter.throwIllegalArgument(contentLengthMsg);
            return null;
        }

        MultipartBody.Part part = MultipartBody.Part.create(fileHeaders, fileBody);
        partsList.add(part);

        // The list holds exactly the one file part built above, so the final throw is reached only
        // if the list is empty.
        if (!partsList.isEmpty()) {
            MultipartBody multipartBody = new MultipartBody(boundaryChunk, type, Util.toImmutableList(partsList));

            HttpRequest2 reqBuilder = new HttpRequest2();
            reqBuilder.url(baseUrl.concat(path));
            reqBuilder.header("Accept", "application/json");
            reqBuilder.method("POST", multipartBody);

            // An empty token means signed out, and the Authorization header is left off.
            String token = sessionManager.getToken();
            if (!token.isEmpty()) {
                String authHeaderValue = "Bearer ".concat(token);
                reqBuilder.header("Authorization", authHeaderValue);
            }

            // 上传用单独的长超时客户端，首次使用时创建
            HttpCallFactory httpClient = HttpClients.instance;
            // Double-checked creation: the field is read again inside the class lock, so two
            // threads racing here build only one client. The client comes from the default one's
            // builder, so it keeps the default's other settings and overrides only the three
            // timeouts.
            if (httpClient == null) {
                synchronized (HttpClients.class) {
                    httpClient = HttpClients.instance;
                    if (httpClient == null) {
                        OkBuilder builderClient = HttpClients.getDefault().newBuilder();

                        TimeUnit timeUnit = TimeUnit.SECONDS;

                        long defaultTimeout = 15L;
                        // checkDuration converts to milliseconds and rejects negative or oversized
                        // values: 15 s becomes 15000 ms here, and 120 s becomes 120000 ms for the
                        // write and read timeouts.
                        builderClient.connectTimeout = Util.checkDuration("timeout", defaultTimeout, timeUnit);

                        long readWriteTimeout = 120L;
                        builderClient.writeTimeout = Util.checkDuration("timeout", readWriteTimeout, timeUnit);

                        long readTimeout = 120L;
                        builderClient.readTimeout = Util.checkDuration("timeout", readTimeout, timeUnit);

                        httpClient = new HttpCallFactory(builderClient);
                        HttpClients.instance = httpClient;
                    }
                }
            }

            ConnectionHolder request = reqBuilder.build();
            HttpCallFactory okHttpClient = httpClient;

            HttpCall2 okHttpCall = new HttpCall2(okHttpClient, request, false);
            // The call runs synchronously and blocks the calling thread until the response headers
            // arrive.
            HttpResponse response = okHttpCall.execute();
            String result;
            // On a read or status failure the response is still closed. A failure while closing is
            // attached as suppressed, so the original error is the one thrown.
            try {
                result = readBody(response);
            } catch (Throwable innerError) {
                try {
                    response.close();
                } catch (Throwable closeError) {
                    innerError.addSuppressed(closeError);
                }
                throw innerError;
            }
            // On success the body has already been read in full before the response is closed.
            response.close();
            return result;
        }

        ResponseConverter.throwIllegalState("Multipart body must have at least one part.");
        return null;
    }

    /**
     * 发出单次请求并读出响应 body。
     * 响应像是被劫持的 HTML 页面时重发一次，再次命中则抛出 ApiException。
     */
    public final String doRequest(String action, String path, String body, boolean httpRedirect) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append(path);
        String fullUrl = sb.toString();

        // 拒绝明文 HTTP，只允许 HTTPS。
        if (fullUrl.startsWith("http://")) {
            // Only the prefix is checked, so this applies equally to the built-in URL and to a
            // property override.
            ResponseConverter.throwIllegalState("出于安全考虑，App 只允许 HTTPS 连接");
            return null;
        }

        HttpRequest2 reqBuilder = new HttpRequest2();
        reqBuilder.url(fullUrl);
        reqBuilder.header("Accept", "application/json");

        // The token is read on every call, so the retry after a refresh sends the newly saved
        // token.
        String token = sessionManager.getToken();
        if (!token.isEmpty()) {
            String authHeaderValue = "Bearer ".concat(token);
            reqBuilder.header("Authorization", authHeaderValue);
        }

        RequestBody durableRequestBody = null;
        // A JSON body is attached only for methods other than GET and HEAD; a body passed with GET
        // is dropped here.
        if (body != null && !"GET".equals(action) && !"HEAD".equals(action)) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            String jsonMimeStr = "application/json; charset=utf-8";
            MediaType jsonMediaType = MediaType.get(jsonMimeStr);

            int contentLength = bytes.length;
            // Offset 0 and count equal to the array length always pass this range check.
            Util.checkOffsetAndCount((long) bytes.length, 0L, (long) contentLength);
            durableRequestBody = RequestBody.create(bytes, jsonMediaType, 0, contentLength);
        } else {
            // 必须带 body 的方法给一个空 body
            switch (action) {
                // These methods need a request body, so a call with no body gets an empty one with
                // no media type. DELETE and other methods go without a body.
                case "REPORT":
                case "PUT":
                case "POST":
                case "PATCH":
                case "PROPPATCH": {
                    byte[] nWrapContentContainer = new byte[0];
                    Util.checkOffsetAndCount(0L, 0L, 0L);
                    durableRequestBody = RequestBody.create(nWrapContentContainer, null, 0, 0);
                    break;
                }
                default:
                    break;
            }
        }

        reqBuilder.method(action, durableRequestBody);

        // Ordinary requests use the shared default client, not the long-timeout upload client.
        HttpCallFactory httpClient = HttpClients.getDefault();
        ConnectionHolder request = reqBuilder.build();
        HttpCall2 okHttpCall = new HttpCall2(httpClient, request, false);
        HttpResponse response = okHttpCall.execute();

        String rawBody;
        // Every break leaves the block with rawBody and reaches the close and return at the end.
        // Only the landing-page path assigns retried and returns from inside.
        checkBody:
        {
            String retried;
            try {
                rawBody = readBody(response);
                // An empty body, for example from a 204 reply, is returned as it is.
                if (rawBody.isEmpty()) {
                    break checkBody;
                }
                String analysisRawBody = rawBody.trim();

                // A trimmed body that starts with { or [ is taken as JSON and returned untouched.
                boolean mappingOrListContent = analysisRawBody.startsWith("{")
                        || analysisRawBody.startsWith("[");
                if (mappingOrListContent) {
                    break checkBody;
                }

                // Matching is done on lowercase text. For example, "<!DOCTYPE HTML>…" starts with
                // "<" and contains "html", so it counts as a landing page, while plain "OK" does
                // not and is returned.
                String htmlResponse = analysisRawBody.toLowerCase();
                boolean landingPageDetected = htmlResponse.contains("window.location")
                        || (htmlResponse.startsWith("<") && htmlResponse.contains("html"));
                if (!landingPageDetected) {
                    break checkBody;
                }

                // httpRedirect is true only on the recursive call, so a request is resent at most
                // once. A second landing page becomes an ApiException with status 0.
                if (httpRedirect) {
                    throw new ApiException(0, 0, "网络请求被拦截，请稍后重试");
                }
                // The first response stays open during the resend and is closed after it returns;
                // the resend closes its own response.
                retried = doRequest(action, path, body, true);
            } catch (Throwable checkNetworkBody) {
                try {
                    response.close();
                } catch (Throwable operatorBody) {
                    checkNetworkBody.addSuppressed(operatorBody);
                }
                throw checkNetworkBody;
            }
            response.close();
            return retried;
        }
        response.close();
        return rawBody;
    }

    /**
     * 遇到 401 时刷新 token 并重试一次；
     * 刷新失败或重试后仍是 401 时清除登录状态并抛出 SessionExpiredException。
     */
    public final String requestWithRetry(String action, String path, String body) {
        int mappingIndex = 0;
        try {
            SessionManager session = sessionManager;
            // The token used for the first attempt is kept so that refreshToken can tell whether
            // another thread has already replaced it.
            String previousToken = session.getToken();
            try {
                return doRequest(action, path, body, false);
            } catch (UnauthorizedException authError) {
                boolean tokenRefreshed = refreshToken(previousToken);
                if (!tokenRefreshed) {
                    session.clear();
                    // The relogin flag is true only if a token existed. A caller who was never
                    // signed in gets false, and handleLoginRequired then opens nothing.
                    throw new SessionExpiredException(!previousToken.isEmpty());
                }
                try {
                    // The second attempt reads the refreshed token inside doRequest.
                    return doRequest(action, path, body, false);
                } catch (UnauthorizedException retryError) {
                    session.clear();
                    throw new SessionExpiredException(true);
                }
            }
        } catch (Exception rawThrowable) {
            for (Throwable cause = rawThrowable; cause != null && mappingIndex < 6;
                    cause = cause.getCause(), mappingIndex++) {
                if (cause instanceof IOException || cause instanceof TimeoutException) {
                    throw rawThrowable;
                }
            }
            throw rawThrowable;
        }
    }

    public final void handleLoginRequired(SessionExpiredException e) {
        Context ctx = this.appContext;
        // A missing exception or one without relogin never opens the login page.
        if (e == null || !e.relogin) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with the last launch at 10000, a call at 12000 (difference 2000) is ignored,
        // and a call at 13000 (difference 3000) opens the page.
        if (now - lastLoginRedirect < LOGIN_REDIRECT_COOLDOWN_MS) {
            return;
        }
        // The time is stored before the launch attempt, so a failed launch still starts the
        // cooldown.
        lastLoginRedirect = now;
        try {
            Intent intent = new Intent();
            intent.setClassName(ctx, "com.galvoto.quanzi.ui.LoginActivity");
            // NEW_TASK is needed to start an Activity from the application context; CLEAR_TOP
            // reuses an existing login screen and removes the screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        } catch (Throwable error) {
            // 启动登录页失败只记录，不影响主流程
            ErrorLogger.logException(error);
        }
    }

    /**
     * 若当前 token 仍是 oldToken（或为空），用 refresh_token 换取新 token；
     * 其它线程已经换过时直接返回 true。
     */
    public final boolean refreshToken(String oldToken) {
        // Refreshes are serialized, and the refresh request runs while the lock is held, so other
        // threads that hit 401 wait for it to finish.
        synchronized (refreshLock) {
            String currentToken = sessionManager.getToken();
            // Example: threads A and B both fail with token "t1", and A refreshes it to "t2". B
            // then finds "t2", which differs from "t1", skips the network and returns true at the
            // end, so it retries with "t2".
            if (currentToken.isEmpty() || currentToken.equals(oldToken)) {
                String refreshTokenValue = CipherHelper.decrypt(sessionManager.prefs.getString("refresh_token", ""));
                if (refreshTokenValue.isEmpty()) {
                    // Without a stored refresh token there is nothing to exchange, and the caller
                    // clears the session.
                    return false;
                }
                try {
                    // The refresh goes through doRequest rather than requestWithRetry, so a
                    // failure here is handled by the catch below instead of starting another
                    // refresh.
                    String response = doRequest("POST", "auth/refresh",
                            JsonUtils.of("refresh_token", refreshTokenValue, "device", "android").toString(),
                            false);
                    JSONObject object = new JSONObject(response);
                    String accessToken = JsonUtils.optString("access_token", object);
                    String newRefreshToken = JsonUtils.optString("refresh_token", object);
                    // A reply without access_token counts as a failed refresh, and the stored
                    // tokens are left unchanged.
                    if (accessToken.isEmpty()) {
                        return false;
                    }
                    sessionManager.saveTokens(accessToken, newRefreshToken);
                    System.currentTimeMillis();
                    return true;
                } catch (Exception e) {
                    // 网络层失败不代表 refresh_token 失效，交给调用方按网络错误处理
                    if (e instanceof IOException || e instanceof TimeoutException) {
                        throw new RuntimeException(e);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /** 把异常转换成面向用户的一句提示。 */
    public static String toUserMessage(Exception e) {
        Throwable cause = e;
        String message = e.getMessage();

        // readBody has already filled in the message, so an ApiException's own text is shown; only
        // a null or empty message falls back.
        if ((e instanceof ApiException)) {
            if (message != null) {
                if ((!message.isEmpty())) {
                    return message;
                }
            }
            return "请求失败";
        }

        // These exceptions are logged and shown with a generic sentence rather than their own
        // text.
        if ((e instanceof IllegalArgumentException) || (e instanceof IllegalStateException)) {
            ErrorLogger.logException(e);
            return "操作没能完成，请稍后重试";
        }

        int i = 0;
        // Each level is first checked by exception type and then by message keywords, and the
        // first match wins. Example: IOException("x") wrapping a SocketTimeoutException fails at
        // level 0 and gives the timeout text at level 1. At most six levels are examined.
        while ((cause != null) && (i < 6)) {
            boolean matched = ((cause instanceof SSLHandshakeException)
                    || (cause instanceof SSLException));
            String msg;
            if (matched) {
                msg = "安全连接失败，请检查系统时间是否正确";
            } else {
                matched = (cause instanceof UnknownHostException);
                if (matched) {
                    msg = "网络似乎不可用，请检查网络连接";
                } else {
                    matched = ((cause instanceof SocketTimeoutException) || (cause instanceof TimeoutException));
                    if (matched) {
                        msg = "网络连接超时，请检查网络后重试";
                    } else {
                        matched = ((cause instanceof ConnectException) || (cause instanceof NoRouteToHostException) || (cause instanceof PortUnreachableException));
                        if (matched) {
                            msg = "连不上服务器，请稍后重试";
                        } else {
                            matched = (cause instanceof EOFException);
                            if (matched) {
                                msg = "连接被中断，请重试";
                            } else {
                                matched = (cause instanceof UnknownServiceException);
                                if (matched) {
                                    msg = "连不上服务器，请稍后重试";
                                } else {
                                    // 按异常信息中的关键字判断；没命中则继续看下一层 cause
                                    String causeMessage = cause.getMessage();
                                    if (causeMessage != null) {
                                        String lower = causeMessage.toLowerCase();
                                        if (lower.contains("unexpected end of stream")
                                                || lower.contains("connection reset")
                                                || lower.contains("broken pipe")) {
                                            msg = "连接被中断，请重试";
                                        } else if (lower.contains("failed to connect")
                                                || lower.contains("connection refused")
                                                || lower.contains("failed to connect to")) {
                                            msg = "连不上服务器，请稍后重试";
                                        } else if (lower.contains("timeout") || lower.contains("timed out")) {
                                            msg = "网络连接超时，请检查网络后重试";
                                        } else if (lower.contains("unable to resolve host")
                                                || lower.contains("no address associated")) {
                                            msg = "网络似乎不可用，请检查网络连接";
                                        } else {
                                            msg = null;
                                        }
                                    } else {
                                        msg = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if ((msg != null)) {
                return msg;
            }
            cause = cause.getCause();
            i++;
        }
        // Reached when the chain ends or six levels match nothing.
        return "网络异常，请稍后重试";
    }

    /** 读出响应 body；非 2xx 时抛出带提示信息的异常。 */
    public static String readBody(HttpResponse response) {
        int statusCode = response.code;
        String out = "";
        try {
            // The body is read even for error codes, because its JSON carries the server's
            // message. string() consumes the body.
            ResponseBody body = response.body;
            if (body != null) {
                out = body.string();
            }
        } catch (Exception ignore) {
            // body 读失败按空串处理
        }
        // Only 200 to 299 counts as success.
        boolean isSuccess = ((statusCode) >= 200) && ((statusCode) < 300);
        if (isSuccess) {
            return out;
        }
        String fallback = ViewUtils.concatWithInt(statusCode, "请求失败(", ")");
        String msg = fallback;
        int errCode = 0;
        try {
            // "message" is preferred over "msg", and a missing "code" leaves errCode at 0. A body
            // that is not JSON keeps the status-based fallback text.
            JSONObject obj = new JSONObject(out);
            if (obj.has("message")) {
                msg = obj.optString("message", fallback);
            } else if (obj.has("msg")) {
                msg = obj.optString("msg", fallback);
            }
            errCode = obj.optInt("code", 0);
        } catch (Exception ignore) {
            // 非 JSON 时沿用默认提示
        }
        // 401 is thrown before the 429/5xx rewrite, keeping the server's text, and as
        // UnauthorizedException so that requestWithRetry can catch it.
        if ((statusCode) == 401) {
            throw new UnauthorizedException(statusCode, errCode, msg);
        }

        // 429 与 5xx 改用面向用户的提示
        if ((statusCode) == 429) {
            msg = "操作太频繁了，请稍等一会儿再试";
        } else if ((statusCode) >= 500) {
            msg = "服务暂时不可用，请稍后重试";
        }
        throw new ApiException(statusCode, errCode, msg);
    }

}
