/*
 * Sends an uploaded voice clip to the open DM conversation. It POSTs the upload URL, the clip
 * length and a generated client message id, and hands the reply to DmChatCallback with kind 3.
 * Every path deletes the local recording first, before the activity check, so the file is removed
 * even when the screen has closed.
 */
package unnamed;

import com.galvoto.quanzi.ui.DmChatActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of uploading a recorded voice clip: the clip is then sent as a voice message carrying its
 * length in seconds. The local file is deleted either way.
 */
public final class VoiceUploadCallback implements ResponseCallback {
    public final byte kind;
    public final DmChatActivity activity;
    public final int durationSeconds;
    public final File audio;

    public VoiceUploadCallback(DmChatActivity activity, int durationSeconds, File audio, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.durationSeconds = durationSeconds;
        this.audio = audio;
    }

    @Override
    public final void onSuccess(Object result) {
        // Deleting before the alive check keeps a closed screen from leaving the file behind.
        deleteAudio();
        DmChatActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        UploadResult upload = (UploadResult) result;
        // url is preferred and altUrl is the fallback; a null result gives an empty URL, so the
        // retry tip is shown and nothing is sent.
        String url = upload == null ? "" : (upload.url.isEmpty() ? upload.altUrl : upload.url);
        if (url.isEmpty()) {
            TipBar.showTip(a, "语音上传失败，再试一次");
            return;
        }
        // Gives ids shaped "cv-<millis>-<n>", where n runs from 0 to 999 because Math.random() is
        // below 1.
        String clientMsgId = "cv-" + System.currentTimeMillis() + "-" + (int) (Math.random() * 1000);
        // The body carries the duration in whole seconds, next to the URL and the voice content
        // type.
        JSONObject body = new JSONObject();
        try {
            body.put("content", url);
            body.put("content_type", "voice");
            body.put("duration", durationSeconds);
            body.put("client_msg_id", clientMsgId);
        } catch (JSONException ignored) {
            // Plain values cannot fail here.
        }
        ((HttpClient) ApiClientFactory.create(a)).request("POST",
                "dm/conversations/" + a.conversationId + "/messages", body,
                new ApiResponseHandler((byte) 19), new DmChatCallback(a, (byte) 3));
    }

    @Override
    public final void onError(String message) {
        deleteAudio();
        DmChatActivity a = activity;
        if (!a.isFinishing() && !a.isDestroyed()) {
            TipBar.showTip(a, message);
        }
    }

    @Override
    public final void onFailure(String message, ApiException error) {
        // A failure takes the same path as an error, so the recording is still deleted.
        onError(message);
    }

    private void deleteAudio() {
        // The exists check skips a file that is already gone; the result of delete is not read.
        if (audio != null && audio.exists()) {
            audio.delete();
        }
    }
}
