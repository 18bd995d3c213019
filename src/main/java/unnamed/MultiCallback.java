/*
 * Serves five roles selected by the kind each constructor sets, and reuses the owner, source,
 * extras and flag fields for different objects in each role. Kind 0 receives an app-update check,
 * caches and persists the result unless it names the version the user skipped, and reports it to a
 * listener. Kind 4 confirms or rolls back a switch toggle on the notice settings screen. Kind 3
 * fetches DRM licenses and provisioning responses through a data source and follows temporary
 * redirects. Kind 1 wraps a Spatializer, and kind 2 holds two 4x4 matrices and a TimedBuffer.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.net.Uri;
import android.opengl.Matrix;
import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.galvoto.quanzi.model.AppUpdate;
import com.galvoto.quanzi.ui.NoticeSettingsActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class MultiCallback implements ResponseCallback {
    /**
     * Fixed per constructor: 0 update check, 1 spatializer, 2 matrices, 3 license requests, 4
     * settings switch. onSuccess and onError only tell 0 apart from the rest, and their other
     * branch casts for kind 4.
     */
    public final byte kind;
    /**
     * Context for kind 0, a 16-float matrix for kind 2, the DispatchWrapper that requests go
     * through for kind 3, and the switch to roll back for kind 4.
     */
    public Object owner;
    /**
     * Update base URL for kind 0, the Spatializer for kind 1, a 16-float matrix for kind 2, the
     * default license URL for kind 3, and the preference key for kind 4.
     */
    public final Object source;
    /**
     * Result listener for kind 0, a TimedBuffer for kind 2, the extra license request headers for
     * kind 3, and the settings activity for kind 4.
     */
    public Object extras;
    /**
     * Kind 0: report skipped versions anyway; kind 1: immersive audio is available; kind 3: always
     * use the default license URL; kind 4: the checked state to restore on failure.
     */
    public boolean flag;

    public MultiCallback() {
        this.kind = 2;
        this.source = new float[16];
        this.owner = new float[16];
        this.extras = new TimedBuffer();
    }

    public MultiCallback(Spatializer spatializer) {
        this.kind = 1;
        this.source = spatializer;
        // 0 is Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_NONE, so any other level sets the flag.
        this.flag = spatializer.getImmersiveAudioLevel() != 0;
    }

    @Override
    public void onSuccess(Object result) {
        switch ((int) this.kind) {
            case 0:
                AppUpdate appUpdate = (AppUpdate) result;
                UpdateResultListener listener = (UpdateResultListener) this.extras;
                Context context = (Context) this.owner;
                if (appUpdate != null) {
                    String base = (String) this.source;
                    appUpdate.resolveAgainst(base);
                    // An update to the skipped version is reported as no update unless the flag is set.
                    if (!this.flag && appUpdate.hasUpdate && appUpdate.latestVersionName != null && !appUpdate.latestVersionName.trim().isEmpty() && appUpdate.latestVersionName.trim().equals(AppUpdateHelper.skippedVersion)) {
                        // Only latestVersionName is trimmed: with " 2.1 " and a skipped "2.1", the
                        // listener gets null and neither the cache nor the preferences change.
                        listener.onUpdateResult(null);
                        return;
                    } else {
                        // A reported update is kept in memory with its check time and written to
                        // the private "app_update" preferences; apply() saves asynchronously.
                        AppUpdateHelper.cachedUpdate = appUpdate;
                        AppUpdateHelper.cachedUpdateTime = System.currentTimeMillis();
                        context.getApplicationContext().getSharedPreferences("app_update", 0).edit().putLong("checked_at", AppUpdateHelper.cachedUpdateTime).putBoolean("has_update", appUpdate.hasUpdate).putBoolean("force", appUpdate.force).putInt("latest_version_code", appUpdate.latestVersionCode).putString("latest_version_name", appUpdate.latestVersionName).putString("download_url", appUpdate.downloadUrl).putString("changelog", appUpdate.changelog).putLong("file_size", appUpdate.fileSize).apply();
                    }
                }
                // A null response also reaches the listener as null, and the cache is left
                // untouched.
                listener.onUpdateResult(appUpdate);
                return;
            default:
                Boolean value = (Boolean) result;
                ((NoticeSettingsActivity) this.extras).changedKeys.remove((String) this.source);
                return;
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        switch ((int) this.kind) {
            case 0:
                // Both branches forward only the message to onError; the ApiException is not
                // passed on.
                onError(message);
                return;
            default:
                onError(message);
                return;
        }
    }

    @Override
    public void onError(String message) {
        switch ((int) this.kind) {
            case 0:
                ((UpdateResultListener) this.extras).onUpdateResult(null);
                return;
            default:
                // The key leaves changedKeys even if the activity is closing. Only a live activity
                // gets the saved checked value back in switchStates and on the switch, plus a tip
                // with the message.
                boolean checked = this.flag;
                NoticeSettingsActivity noticeSettingsActivity = (NoticeSettingsActivity) this.extras;
                String key = (String) this.source;
                noticeSettingsActivity.changedKeys.remove(key);
                if (noticeSettingsActivity.isFinishing() || noticeSettingsActivity.isDestroyed()) {
                    return;
                }
                noticeSettingsActivity.switchStates.put(key, checked);
                ((SwitchCompat) this.owner).setChecked(checked);
                TipBar.showTip(noticeSettingsActivity, message);
                return;
        }
    }

    // Sets the matrix to a rotation about the Y axis built from the x and z of the source's third column.
    public static void setRotationFromVector(float[] matrix, float[] source) {
        // Example: source[8] = 3 and source[10] = 4 give length 5, so entries 0 and 10 become 0.8,
        // entry 2 becomes 0.6 and entry 8 becomes -0.6. If both inputs are 0, the divisions give
        // NaN.
        Matrix.setIdentityM(matrix, 0);
        float length = (float) Math.sqrt((source[10] * source[10]) + (source[8] * source[8]));
        matrix[0] = source[10] / length;
        matrix[2] = source[8] / length;
        matrix[8] = (-source[8]) / length;
        matrix[10] = source[10] / length;
    }

    /**
     * Asks the platform Spatializer whether 16-bit PCM (encoding 2) with this format's channel
     * layout can be spatialized under the player's audio attributes.
     */
    public boolean canSpatialize(PlayerRenderOptions options, ControlPayload format) {
        String mimeType = format.mimeType;
        int channelCount = format.channelCount;
        // E-AC3 JOC with 16 channels is checked as 12 channels.
        if ("audio/eac3-joc".equals(mimeType) && channelCount == 16) {
            channelCount = 12;
        }
        AudioFormat.Builder builder = new AudioFormat.Builder().setEncoding(2).setChannelMask(androidx.media3.common.util.Util.getAudioTrackChannelConfig(channelCount));
        int sampleRate = format.sampleRate;
        // -1 means the sample rate is unknown, so none is set on the builder.
        if (sampleRate != -1) {
            builder.setSampleRate(sampleRate);
        }
        return ((Spatializer) this.source).canBeSpatialized((AudioAttributes) options.getPlatformAttributes().audioAttributes, builder.build());
    }

    public byte[] getLicense(UUID uuid, NamedBytes namedBytes) throws UriLoadException {
        String contentType;
        String url = namedBytes.name;
        // The default URL replaces the request's own URL when forced or when the request has none;
        // if both are empty, the call fails before any request is sent.
        if (this.flag || TextUtils.isEmpty(url)) {
            url = (String) this.source;
        }
        if (TextUtils.isEmpty(url)) {
            // The failure reports an empty URI, empty headers and zero bytes because nothing was
            // fetched.
            Map emptyMap = Collections.EMPTY_MAP;
            Uri uri = Uri.EMPTY;
            ViewUtils2.checkNotNull(uri, "The uri must be set.");
            DataSpec dataSpec = new DataSpec(uri, 0L, -1L, null, emptyMap, 0);
            throw new UriLoadException(dataSpec, uri, emptyMap, 0L, new IllegalStateException("No license URL"));
        }
        HashMap headers = new HashMap();
        UUID playReadyUuid = androidx.media3.common.C.PLAYREADY_UUID;
        // PlayReady gets text/xml plus a SOAPAction header, ClearKey gets application/json, and
        // any other scheme gets application/octet-stream.
        if (playReadyUuid.equals(uuid)) {
            contentType = "text/xml";
        } else {
            contentType = androidx.media3.common.C.CLEARKEY_UUID.equals(uuid) ? "application/json" : "application/octet-stream";
        }
        headers.put("Content-Type", contentType);
        if (playReadyUuid.equals(uuid)) {
            headers.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
        }
        HashMap requestProperties = (HashMap) this.extras;
        // Stored request properties are copied under the map's lock and added last, so a property
        // with the same name replaces Content-Type or SOAPAction.
        synchronized (requestProperties) {
            headers.putAll(requestProperties);
        }
        return executeRequest((DispatchWrapper) this.owner, url, namedBytes.data, headers);
    }

    public byte[] executeProvisionRequest(ByteBundle request) throws UriLoadException {
        // The URL is request.mimeType followed by "&signedRequest=" and the UTF-8 text of the data, sent
        // with no body and no headers.
        StringBuilder sb = new StringBuilder();
        sb.append(request.mimeType);
        sb.append("&signedRequest=");
        sb.append(androidx.media3.common.util.Util.fromUtf8Bytes(request.data));
        return executeRequest((DispatchWrapper) this.owner, sb.toString(), null, Collections.EMPTY_MAP);
    }

    /**
     * Reads the whole response into memory in 4096-byte chunks and retries at the new location
     * after a temporary redirect. Any failure, including a redirect it will not follow, is
     * rethrown as UriLoadException with the first request's spec and the data source's last URI,
     * response headers and byte count.
     */
    public static byte[] executeRequest(DispatchWrapper wrapper, String url, byte[] body, Map headers) throws UriLoadException {
        ForwardingDataSource forwardingDataSource = new ForwardingDataSource(wrapper.getTarget());
        Map emptyMap = Collections.EMPTY_MAP;
        Uri uri = Uri.parse(url);
        ViewUtils2.checkNotNull(uri, "The uri must be set.");
        // DataSpec carries no HTTP method or body: the request goes out as the data source makes it.
        DataSpec dataSpec = new DataSpec(uri, 0L, -1L, null, headers, 1);
        DataSpec currentDataSpec = dataSpec;
        int redirectCount = 0;
        try {
            while (true) {
                DataSourceInputStream inputStream = new DataSourceInputStream(
                    forwardingDataSource, currentDataSpec);
                try {
                    try {
                        byte[] buffer = new byte[4096];
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        // A close failure after a full read is ignored, and the bytes are still
                        // returned.
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                        return byteArray;
                    } catch (InvalidResponseCodeException e) {
                        // Follows up to 5 temporary (307/308) redirects.
                        int responseCode = e.responseCode;
                        String location = null;
                        // redirectCount counts redirects already followed, so the first five are
                        // followed and a sixth 307 or 308 is rethrown; a redirect without a
                        // Location header is rethrown too.
                        if ((responseCode == 307 || responseCode == 308) && redirectCount < 5) {
                            Map responseHeaders = e.headers;
                            if (responseHeaders != null) {
                                List list = (List) responseHeaders.get("Location");
                                if (list != null && !list.isEmpty()) {
                                    location = (String) list.get(0);
                                }
                            }
                        }
                        if (location == null) {
                            throw e;
                        }
                        redirectCount++;
                        // Everything the spec holds but the URI is kept, because 307 and 308
                        // repeat the same request at the new location.
                        DataSpec previous = currentDataSpec;
                        Uri redirectUri = Uri.parse(location);
                        ViewUtils2.checkNotNull(redirectUri, "The uri must be set.");
                        currentDataSpec = new DataSpec(
                            redirectUri, previous.position, previous.length, previous.key, previous.httpRequestHeaders, previous.flags);
                        // The stream is closed before the loop opens one for the new location.
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                } catch (Throwable th) {
                    // Any other failure closes the stream and rethrows to the outer handler.
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                    throw th;
                }
            }
        } catch (Exception e) {
            throw new UriLoadException(dataSpec, Objects.requireNonNull(forwardingDataSource.uri), forwardingDataSource.upstream.getResponseHeaders(), forwardingDataSource.bytesRead, e);
        }
    }

    /**
     * Kind 0: with ignoreSkipped set, an update is reported even for the version the user skipped.
     */
    public MultiCallback(String baseUrl, boolean ignoreSkipped, Context context, UpdateResultListener listener) {
        this.kind = 0;
        this.source = baseUrl;
        this.flag = ignoreSkipped;
        this.owner = context;
        this.extras = listener;
    }

    public MultiCallback(String defaultUrl, boolean forceDefaultUrl, DispatchWrapper wrapper) {
        this.kind = 3;
        // A forced default URL must be non-empty, or checkArgument fails at construction.
        ViewUtils2.checkArgument(!forceDefaultUrl || !TextUtils.isEmpty(defaultUrl));
        this.owner = wrapper;
        this.source = defaultUrl;
        this.flag = forceDefaultUrl;
        this.extras = new HashMap();
    }

    /**
     * Kind 4: checked is the switch state to restore if the request fails.
     */
    public MultiCallback(NoticeSettingsActivity noticeSettingsActivity, String key, boolean checked, SwitchCompat switchCompat) {
        this.kind = 4;
        this.extras = noticeSettingsActivity;
        this.source = key;
        this.flag = checked;
        this.owner = switchCompat;
    }
}
