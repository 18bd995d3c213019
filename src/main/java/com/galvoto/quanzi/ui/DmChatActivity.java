/*
 * Runs a one-to-one direct-message screen for the conversation id passed in the launching intent.
 * It loads the latest 30 messages over HTTP and shows them in a RecyclerView laid out in reverse,
 * so adapter position 0 sits at the bottom. handleNewMessage appends incoming messages while the
 * socket listener is registered, between onResume and onPause. Text and sticker messages are
 * posted with a generated client message id. Voice notes are recorded with MediaRecorder into a
 * temp file and then uploaded, and playback goes through one shared MediaPlayer. The `messages`
 * field and the adapter's own list are separate: appendMessage adds to both, while setMessages
 * replaces only the adapter's list.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.model.Sticker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import unnamed.ActionRunnable;
import unnamed.AnimationUtil;
import unnamed.ApiClientFactory;
import unnamed.ApiResponseHandler;
import unnamed.CallbackTask;
import unnamed.ChatActivityHandler;
import unnamed.ChatActionRunnable;
import unnamed.ChatClickListener;
import unnamed.ChatMessageAdapter;
import unnamed.ChatScrollListener;
import unnamed.ChatTouchListener;
import unnamed.DmChatCallback;
import unnamed.EditorActionHandler;
import unnamed.HttpClient;
import unnamed.InputWatcher;
import unnamed.JsonUtils;
import unnamed.MultiModeResultContract;
import unnamed.MultiTaskHolder;
import unnamed.NoOpCallback;
import unnamed.ForegroundMonitor;
import unnamed.RefreshRunnable;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.SocketEventHandler;
import unnamed.SortComparator;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ViewInsetsHelper;
import unnamed.VoiceUploadCallback;
import unnamed.YouthModeManager;

public class DmChatActivity extends BaseActivity {
    /**
     * Assigned 0 in the static initializer below.
     */
    public static final int INITIAL_STATE;
    /** Same value as INITIAL_STATE, under the names the dispatch classes use. */
    public static final int NO_VALUE = 0;
    public TextView voiceOverlayTitle;
    public View voiceOverlay;
    public ImageView voiceSwitch;
    public VoiceWaveView voiceWave;
    public MediaPlayer mediaPlayer;
    /**
     * Zero means nothing is playing; stopVoicePlay resets it to zero along with
     * currentPlayingView.
     */
    public long currentPlayId;
    /**
     * The message row whose voice icons stopVoicePlay restores when playback stops.
     */
    public View currentPlayingView;
    public long conversationId;
    public View pendingImageBox;
    public long userId;
    public ImageView pendingImageThumb;
    public long peerId;
    public TextView pendingImageName;
    public TextView pendingImageSend;
    public EditText inputEdit;
    public TextView sendButton;
    public View inputBar;
    public TextView subtitleView;
    public StickerPanel stickerPanel;
    public FrameLayout stickerContainer;
    public Sticker pendingSticker;
    public View pendingStickerBox;
    public ImageView pendingStickerThumb;
    public RecyclerView messageList;
    public ChatMessageAdapter messageAdapter;
    public boolean isLoadingMore;
    public boolean sending;
    public boolean isSyncing;
    /**
     * Highest id seen by appendMessage; it only ever grows.
     */
    public long maxMessageId;
    /**
     * Timestamp of the last request from refreshIfStale, used for its 3-second throttle.
     */
    public long lastFetchTime;
    public boolean peerOnline;
    public boolean peerTyping;
    public long lastTypingTime;
    /**
     * Whether the last typing state sent was true. onPause and sendMessage check it so they send a
     * matching false.
     */
    public boolean typingSent;
    public long lastReadTime;
    public PopupWindow popupWindow;
    /**
     * Guards onResume and onPause so the socket listener is added and removed only once per
     * foreground period.
     */
    public boolean listening;
    public Uri photoUri;
    public boolean isClosingOverlay;
    public boolean isClosingAnchoredVoice;
    public boolean isRecording;
    public boolean isCancelling;
    public MediaRecorder mediaRecorder;
    public File tempAudioFile;
    /**
     * Start of the current recording; stopVoiceRecord subtracts it from the current time to get
     * the duration.
     */
    public long recordStartMs;
    public TextView holdVoiceButton;
    public TextView voiceDuration;
    public String peerAvatar = "";
    public boolean autoScroll = true;
    /** True while a picked image is being uploaded and sent. */
    public boolean sendingImage;
    /** True while the hold-to-talk button replaces the text input. */
    public boolean voiceMode;
    /**
     * Messages added through appendMessage; hasMessage scans this list to drop duplicate ids.
     */
    public final ArrayList<DmMessage> messages = new ArrayList<>();
    /**
     * Main-thread handler that runs the refresh tick and the recording timeout, so both must be
     * removed here on pause, stop or destroy.
     */
    public final Handler h = new Handler(Looper.getMainLooper());
    /**
     * Posted in onResume and removed in onPause and onDestroy.
     */
    public final RefreshRunnable tick = new RefreshRunnable(this, (byte) 0);
    /**
     * Registered while the activity is constructed, as the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    public final ActivityResultLauncher pickImageLauncher =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 0), new ChatActivityHandler(this, (byte) 1));
    public final ActivityResultLauncher cameraLauncher =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 3), new ChatActivityHandler(this, (byte) 3));
    public final SocketEventHandler socketListener = new SocketEventHandler(this, (byte) 4);
    /**
     * Posted while recording; stopVoiceRecord and onDestroy remove it.
     */
    public final ActionRunnable recordTimeout = new ActionRunnable(this, (byte) 9);

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Appends the message itself, then an optional "safety_reminder" object as a second message.
     * The haptic feedback fires only when that reminder is present.
     */
    public final void handleNewMessage(JSONObject json) {
        DmMessage msg = DmMessage.from(json);
        appendMessage(msg);

        JSONObject safety = json.optJSONObject("safety_reminder");
        if (safety == null) {
            return;
        }
        DmMessage sr = DmMessage.from(safety);
        // A reminder without a content type is shown as a system message, and one with empty
        // content gets a default warning text.
        if (sr.contentType == null || sr.contentType.isEmpty()) {
            sr.contentType = "system";
        }
        if (sr.content.isEmpty()) {
            sr.content = "系统提醒：请注意保护个人联系方式，谨防诈骗。";
        }
        appendMessage(sr);

        AnimationUtil.performHaptic(sendButton);
    }

    /**
     * Drops null messages, ids of zero or below, and ids already in `messages`, so a socket event
     * for a message that is already shown is ignored. For example, a message with id 0 is never
     * shown.
     */
    public final void appendMessage(DmMessage message) {
        if (message == null || message.id <= 0 || hasMessage(message.id)) {
            return;
        }
        messages.add(message);
        if (message.id > maxMessageId) {
            maxMessageId = message.id;
        }
        // Adds to the adapter as well as to `messages`, because the two lists are kept separately.
        messageAdapter.addMessage(message);
        updateEmptyState();

        if (messageList != null && messageAdapter != null && messageAdapter.messages.size() != 0) {
            // Smooth-scrolls to position 0, which the reversed layout shows at the bottom, so the
            // newest message comes into view.
            messageList.smoothScrollToPosition(0);
        }
    }

    /**
     * Reloads the latest 30 messages at most once every 3000 ms. A call at 10,000 ms followed by
     * one at 12,500 ms skips the second. Stops early if the activity is going away or has no valid
     * conversation.
     */
    public final void refreshIfStale() {
        if (isFinishing() || isDestroyed() || conversationId <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastFetchTime < 3000) {
            return;
        }
        // Stamped before the request is sent, so a request that fails still counts toward the
        // throttle.
        lastFetchTime = now;
        ((HttpClient) ApiClientFactory.get(this)).request(
                "GET",
                StringUtil.joinLong(new StringBuilder("dm/conversations/"), conversationId, "/messages?limit=30"),
                null,
                new ApiResponseHandler((byte) 12),
                new DmChatCallback(this, (byte) 4));
    }

    /**
     * Drops the selected sticker, hides and clears its preview, then recomputes the send button's
     * alpha.
     */
    public final void clearPendingSticker() {
        pendingSticker = null;
        if (pendingStickerBox != null) {
            pendingStickerBox.setVisibility(View.GONE);
        }
        if (pendingStickerThumb != null) {
            pendingStickerThumb.setImageDrawable(null);
        }
        updateSendButtonState();
    }

    /**
     * Linear scan of `messages`, so each append costs time proportional to the list's length.
     */
    public final boolean hasMessage(long id) {
        for (DmMessage message : messages) {
            if (message.id == id) {
                return true;
            }
        }
        return false;
    }

    public final void deleteVoiceFile() {
        if (tempAudioFile != null && tempAudioFile.exists()) {
            tempAudioFile.delete();
        }
        tempAudioFile = null;
    }

    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. At density 2.625, 3 dp gives 7.875
     * + 0.5 = 8.375, which becomes 8.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Ends a hold-to-talk recording. With send false the file is discarded. Otherwise it is
     * uploaded only if the recording lasted at least 800 ms, the recorder stopped without an
     * exception, and the file is non-empty.
     */
    public final void stopVoiceRecord(boolean send) {
        if (!isRecording) {
            return;
        }
        boolean ok = false;
        isRecording = false;
        // Removed so the timeout cannot stop the recording a second time after a manual stop.
        h.removeCallbacks(recordTimeout);
        // Measured before stopping, so the time spent in stop() and releaseRecorder does not count
        // toward the duration.
        long duration = System.currentTimeMillis() - recordStartMs;

        try {
            if (mediaRecorder != null) {
                // MediaRecorder.stop throws a RuntimeException when a recording has no valid data,
                // for example when it is stopped right after starting. The exception leaves ok
                // false, which takes the "too short" path below.
                mediaRecorder.stop();
            }
            ok = true;
        } catch (Exception ignored) {
        }

        releaseRecorder();

        holdVoiceButton.setText("按住 说话");
        holdVoiceButton.setBackgroundResource(R.drawable.bg_input);
        voiceOverlay.setVisibility(View.GONE);

        if (!send) {
            deleteVoiceFile();
            return;
        }

        if (duration < 800 || !ok) {
            deleteVoiceFile();
            ToastUtil.showToast(this, "说话时间太短");
            return;
        }

        // Rounds up to whole seconds with a floor of 1. For example, 1,200 ms gives 2, and 700,000
        // ms gives 700 before the cap below.
        int seconds = (int) Math.max(1, Math.ceil(duration / 1000.0));
        File audio = tempAudioFile;
        // voice messages are capped at 600 seconds
        int durationSeconds = Math.min(seconds, 600);
        // The file is passed to VoiceUploadCallback together with the duration. It is not deleted
        // here, because the upload still reads it.
        if (audio != null && audio.exists() && audio.length() > 0) {
            ToastUtil.showToast(this, "语音发送中…");
            ((HttpClient) ApiClientFactory.get(this)).uploadFile(
                    audio, new VoiceUploadCallback(this, durationSeconds, audio, (byte) 3));
        } else {
            ToastUtil.showToast(this, "没录到声音，再试一次");
        }
    }

    public final void focusInput() {
        if (inputEdit == null) {
            return;
        }
        // Closes the sticker panel first so it and the soft keyboard are not both open.
        hideStickerPanel();
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses the panel's `dirty` flag as its open state: it hides the panel only when the flag is
     * set, and clears it.
     */
    public final void hideStickerPanel() {
        StickerPanel panel = stickerPanel;
        if (panel != null && panel.dirty) {
            panel.dirty = false;
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the same URL as refreshIfStale but without the throttle, and does not update
     * lastFetchTime; onCreate uses it for the first load.
     */
    public final void loadMessages() {
        ((HttpClient) ApiClientFactory.get(this)).request(
                "GET",
                StringUtil.joinLong(new StringBuilder("dm/conversations/"), conversationId, "/messages?limit=30"),
                null,
                new ApiResponseHandler((byte) 13),
                new DmChatCallback(this, (byte) 5));
    }

    /**
     * Stamps lastReadTime when the request is sent, before any response; the response goes to a
     * NoOpCallback.
     */
    public final void markAsRead() {
        lastReadTime = System.currentTimeMillis();
        ((HttpClient) ApiClientFactory.get(this)).request(
                "POST",
                StringUtil.joinLong(new StringBuilder("dm/conversations/"), conversationId, "/read"),
                new JSONObject(),
                new ApiResponseHandler((byte) 18),
                new NoOpCallback((byte) 8));
    }

    /**
     * reset and release are guarded separately, so a failing reset still lets release run, and the
     * field is cleared either way.
     */
    public final void releaseRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.reset();
        } catch (Exception ignored) {
        }
        try {
            mediaRecorder.release();
        } catch (Exception ignored) {
        }
        mediaRecorder = null;
    }

    /**
     * Sorts the caller's list in place, then copies it reversed into the adapter. A null or empty
     * list clears the adapter without scrolling. The `messages` field is left unchanged.
     */
    public final void setMessages(ArrayList<DmMessage> list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, new SortComparator((byte) 10));
            // the list is laid out in reverse, so the newest message comes first
            ArrayList<DmMessage> reversed = new ArrayList<>(list);
            Collections.reverse(reversed);
            ChatMessageAdapter adapter = messageAdapter;
            ArrayList items = adapter.messages;
            items.clear();
            items.addAll(reversed);
            adapter.notifyDataSetChanged();
            updateEmptyState();
            scrollToLatest();
            return;
        }
        ChatMessageAdapter adapter = messageAdapter;
        ArrayList<DmMessage> empty = new ArrayList<>();
        ArrayList items = adapter.messages;
        items.clear();
        items.addAll(empty);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * A true state is sent at most once every 3000 ms, while false is always sent. Both update
     * lastTypingTime, so a true within 3 seconds of a false is dropped. For example, false at 0 ms
     * followed by true at 1,000 ms sends nothing for the true.
     */
    public final void sendTyping(boolean typing) {
        long now = System.currentTimeMillis();
        if (typing && now - lastTypingTime < 3000) {
            return;
        }
        lastTypingTime = now;
        typingSent = typing;

        ((HttpClient) ApiClientFactory.get(this)).request(
                "POST",
                StringUtil.joinLong(new StringBuilder("dm/conversations/"), conversationId, "/typing"),
                JsonUtils.of("typing", typing),
                new ApiResponseHandler((byte) 18),
                new NoOpCallback((byte) 7));
    }

    public final boolean isSameConversation(JSONObject data) {
        long cid = JsonUtils.getLong("conversation_id", data);
        // A conversation_id of zero or below counts as a match, so events without a usable id are
        // accepted.
        return cid <= 0 || cid == conversationId;
    }

    /**
     * Jumps without animation, unlike the smooth scroll in appendMessage.
     */
    public final void scrollToLatest() {
        if (messageList != null && messageAdapter != null && messageAdapter.messages.size() != 0) {
            messageList.scrollToPosition(0);
        }
    }

    /**
     * Ignored while a send is in flight or when YouthModeManager refuses "dm". A pending sticker
     * takes precedence over any typed text.
     */
    public final void sendMessage() {
        if (sending) return;
        if (!YouthModeManager.checkAllowed(this, "dm")) return;

        boolean stickerMode = pendingSticker != null;

        if (stickerMode) {
            final Sticker currentSticker = pendingSticker;
            // A sticker with a non-positive id is ignored without setting `sending`.
            if (currentSticker.id <= 0) return;

            sending = true;
            sendButton.setEnabled(false);
            sendButton.setText("发送中");

            // Client id of the form "cs-<millis>-<0..999>"; text messages use the "c-" prefix.
            String clientMsgId = "cs-" + System.currentTimeMillis() + "-"
                    + (int) (Math.random() * 1000);
            JSONObject payload = JsonUtils.of(
                    "content", currentSticker.imageUrl,
                    "content_type", "sticker",
                    "sticker_id", currentSticker.id,
                    "client_msg_id", clientMsgId);

            String url = StringUtil.joinLong(new StringBuilder("dm/conversations/"), conversationId, "/messages");
            ((HttpClient) ApiClientFactory.get(this)).request("POST", url, payload, new ApiResponseHandler((byte) 16),
                    new MultiTaskHolder(this, currentSticker, (byte) 28));
            return;
        }

        String content = StringUtil.trimmedText(inputEdit);
        // Text that is empty after trimming only shows a toast, and no request is made.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "说点什么吧");
            return;
        }

        sending = true;
        sendButton.setEnabled(false);
        sendButton.setText("发送中");

        // Sends typing=false before the message if a true was last sent.
        if (typingSent) {
            sendTyping(false);
        }

        String clientMsgId = "c-" + System.currentTimeMillis() + "-"
                + (int) (Math.random() * 1000);
        String url = StringUtil.joinLong(new StringBuilder("dm/conversations/"), conversationId, "/messages");
        JSONObject payload = JsonUtils.of(
                "content", content,
                "content_type", "text",
                "client_msg_id", clientMsgId);

        ((HttpClient) ApiClientFactory.get(this)).request(
                "POST",
                url,
                payload,
                new ApiResponseHandler((byte) 14),
                new DmChatCallback(this, (byte) 0));
    }

    /**
     * Shows a message row's voice state. The wave is at full opacity while playing and at 0.45
     * when idle, and the icon is dimmed to 0.5 while playing. Rows that are not ViewGroups are
     * ignored.
     */
    public final void updateVoiceIcons(View row, boolean playing, boolean resetPhase) {
        if (!(row instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) row;
        View wave = group.findViewById(R.id.msg_voice_wave);
        ImageView icon = group.findViewById(R.id.iv_msg_voice);
        if (wave != null) {
            float alpha = playing ? 1.0f : 0.45f;
            wave.setAlpha(alpha);
            wave.animate().cancel();
            // With playing set and resetPhase false, the wave fades toward 0.35 and then runs a
            // CallbackTask on the same wave view.
            if (playing && !resetPhase) {
                wave.animate()
                        .alpha(0.35f)
                        .setDuration(AnimationUtil.motionDuration(R.integer.motion_dur_complex, wave))
                        .setInterpolator(AnimationUtil.loadInterpolator(wave.getContext(), R.interpolator.interp_linear))
                        .withEndAction(new CallbackTask(this, wave, (byte) 13))
                        .start();
            } else {
                wave.setAlpha(playing ? 1.0f : 0.45f);
            }
        }
        if (icon != null) {
            icon.setAlpha(playing ? 0.5f : 1f);
        }
    }

    public final void stopVoicePlay() {
        // Copies the current id and view before clearing the fields, so the icon reset below still
        // targets the row that was playing.
        long playId = currentPlayId;
        View previous = currentPlayingView;
        currentPlayId = 0;
        currentPlayingView = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception ignored) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
        // Restores icons only when something was playing with a positive id.
        if (previous != null && playId > 0) {
            updateVoiceIcons(previous, false, false);
        }
    }

    /**
     * Only changes alpha: 1.0 with text or a pending sticker, 0.4 otherwise. It leaves the
     * button's enabled state alone and returns while sending, so the in-flight label and disabled
     * state stay as they are.
     */
    public final void updateSendButtonState() {
        if (sendButton == null) return;
        if (sending) return;

        boolean hasText = inputEdit != null
                && !inputEdit.getText().toString().trim().isEmpty();

        boolean hasSticker = pendingSticker != null;

        sendButton.setAlpha(hasText || hasSticker ? 1.0f : 0.4f);
    }

    public final void updateEmptyState() {
        View empty = findViewById(R.id.empty_chat);
        if (empty != null) {
            // Based on the adapter's list, not on `messages`.
            empty.setVisibility(messageAdapter.messages.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Typing takes priority over online, and neither hides the subtitle. The fade-in runs only
     * when the subtitle goes from hidden to visible, not on a text change while it is already
     * shown.
     */
    public final void updatePeerStatus() {
        if (subtitleView == null) {
            return;
        }
        boolean wasVisible = subtitleView.getVisibility() == View.VISIBLE;
        if (peerTyping) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText("对方正在输入…");
            subtitleView.setTextColor(ResourceUtils.getColor(this, R.color.brand));
        } else if (peerOnline) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText("在线");
            subtitleView.setTextColor(ResourceUtils.getColor(this, R.color.success));
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        if (!wasVisible && subtitleView.getVisibility() == View.VISIBLE) {
            subtitleView.setAlpha(0f);
            subtitleView.animate()
                    .alpha(1f)
                    .setDuration(AnimationUtil.motionDuration(R.integer.motion_dur_fast, subtitleView))
                    .setInterpolator(AnimationUtil.loadInterpolator(subtitleView.getContext(), R.interpolator.interp_decel))
                    .start();
        }
    }

    public final void updateVoiceHud(long elapsedMs) {
        if (voiceDuration != null) {
            // Integer division truncates, so 2,999 ms shows as "2″".
            voiceDuration.setText(elapsedMs / 1000L + "″");
        }
        if (voiceOverlayTitle != null) {
            voiceOverlayTitle.setText(isCancelling ? "松开手指 取消发送" : "松手发送");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_chat);

        // Registered before the login check, so it is in place even if the activity finishes right
        // away.
        addBackPressedAction(new ChatActionRunnable(this, (byte) 0));

        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        conversationId = getIntent().getLongExtra("conversation_id", 0);
        // Without a positive conversation id, the activity closes, because every request path
        // embeds that id.
        if (conversationId <= 0) {
            finish();
            return;
        }
        userId = SessionManager.getInstance(this).getUserId();
        peerId = getIntent().getLongExtra("peer_id", 0);
        String avatar = getIntent().getStringExtra("peer_avatar");
        peerAvatar = avatar == null ? "" : avatar;
        ((TextView) findViewById(R.id.title)).setText(
                !TextUtils.isEmpty(getIntent().getStringExtra("title"))
                        ? getIntent().getStringExtra("title")
                        : "私信");

        subtitleView = findViewById(R.id.subtitle);
        inputEdit = findViewById(R.id.input);
        sendButton = findViewById(R.id.btn_send);
        inputBar = findViewById(R.id.bottom_bar);

        messageList = findViewById(R.id.message_list);
        messageAdapter = new ChatMessageAdapter(new DmChatCallback(this, (byte) 6));
        messageAdapter.currentUserId = userId;
        messageAdapter.peerAvatar = peerAvatar != null ? peerAvatar : "";
        messageAdapter.notifyDataSetChanged();

        // With reverse layout and stack-from-end, position 0 is drawn at the bottom and the list
        // fills upward from it.
        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        lm.setReverseLayout(true);
        lm.setStackFromEnd(true);
        messageList.setLayoutManager(lm);
        messageList.setAdapter(messageAdapter);
        ResourceUtils.applyInsetsPadding(messageList, false, false);
        messageList.addOnScrollListener(new ChatScrollListener(this, lm, (byte) 0));

        findViewById(R.id.btn_back).setOnClickListener(new ChatClickListener(this, (byte) 7));
        findViewById(R.id.btn_refresh).setOnClickListener(new ChatClickListener(this, (byte) 8));
        sendButton.setOnClickListener(new ChatClickListener(this, (byte) 9));
        findViewById(R.id.btn_image).setOnClickListener(new ChatClickListener(this, (byte) 10));
        pendingImageBox = findViewById(R.id.pending_image_box);
        pendingImageThumb = findViewById(R.id.pending_image_thumb);
        pendingImageName = findViewById(R.id.pending_image_name);
        pendingImageSend = findViewById(R.id.pending_image_send);
        View cancel = findViewById(R.id.pending_image_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new ChatClickListener(this, (byte) 1));
        }
        if (pendingImageSend != null) {
            pendingImageSend.setOnClickListener(new ChatClickListener(this, (byte) 2));
        }

        voiceSwitch = findViewById(R.id.btn_voice_switch);
        holdVoiceButton = findViewById(R.id.btn_hold_voice);

        voiceOverlay = findViewById(R.id.voice_hud);
        voiceDuration = findViewById(R.id.voice_time);
        voiceOverlayTitle = findViewById(R.id.voice_hint);
        voiceWave = findViewById(R.id.voice_wave);

        voiceSwitch.setOnClickListener(new ChatClickListener(this, (byte) 6));

        holdVoiceButton.setOnTouchListener(new ChatTouchListener(this, (byte) 0));

        stickerContainer = findViewById(R.id.sticker_box);

        View stickerButton = findViewById(R.id.btn_sticker);
        if (stickerButton != null) {
            stickerButton.setOnClickListener(new ChatClickListener(this, (byte) 3));
        }

        pendingStickerBox = findViewById(R.id.pending_sticker_slot);
        pendingStickerThumb = findViewById(R.id.pending_sticker_thumb);

        View cancelPendingSticker = findViewById(R.id.pending_sticker_cancel);
        if (cancelPendingSticker != null) {
            cancelPendingSticker.setOnClickListener(new ChatClickListener(this, (byte) 4));
        }
        if (pendingStickerThumb != null) {
            pendingStickerThumb.setOnClickListener(new ChatClickListener(this, (byte) 5));
        }
        inputEdit.setOnTouchListener(new ChatTouchListener(this, (byte) 1));
        View inputRow = findViewById(R.id.input_row);
        if (inputRow != null) {
            inputRow.setOnClickListener(new ChatClickListener(this, (byte) 11));
        }
        inputEdit.setOnEditorActionListener(new EditorActionHandler(this, (byte) 4));
        // Starts dimmed to match an empty input; updateSendButtonState changes it later.
        sendButton.setAlpha(0.4f);
        String draftText = getIntent().getStringExtra("draft_text");
        if (draftText != null && !draftText.isEmpty()) {
            // Set before the text watcher is attached, so the watcher does not see the draft being
            // filled in.
            inputEdit.setText(draftText);
            inputEdit.setSelection(draftText.length());
        }
        inputEdit.addTextChangedListener(new InputWatcher(this, (byte) 5));
        View content = findViewById(android.R.id.content);
        if (content != null) {
            ChatActivityHandler insetsListener = new ChatActivityHandler(this, (byte) 0);
            ViewInsetsHelper.setInsetsListener(content, insetsListener);
        }
        // The first load runs without the throttle, while refreshIfStale in onResume applies it.
        loadMessages();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removed again here even if onPause already removed it.
        ForegroundMonitor.removeListener(socketListener);
        h.removeCallbacks(tick);
        h.removeCallbacks(recordTimeout);
        // A recording still active is released without calling stop, and the temp file is then
        // deleted.
        if (isRecording) {
            isRecording = false;
            releaseRecorder();
        }
        deleteVoiceFile();
        stopVoicePlay();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the socket monitor only if this activity started it.
        if (listening) {
            listening = false;
            ForegroundMonitor.removeListener(socketListener);
            ForegroundMonitor.stop();
        }
        h.removeCallbacks(tick);
        // Tells the server typing has stopped when the activity leaves the foreground.
        if (typingSent) {
            sendTyping(false);
        }
        dismissPopup();
        if (isRecording) {
            // A recording in progress is discarded rather than sent.
            stopVoiceRecord(false);
        }
        stopVoicePlay();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // refreshIfStale runs only when the listener is newly registered, and its 3-second
        // throttle still applies.
        if (!listening) {
            listening = true;
            ForegroundMonitor.addListener(socketListener);
            ForegroundMonitor.start(this);
            refreshIfStale();
        }
        // Removed before posting so repeated resumes never queue the tick twice.
        h.removeCallbacks(tick);
        h.post(tick);
    }

    // The same operations under the names the dispatch classes use.

    public final void scrollToBottom() {
        scrollToLatest();
    }

    public final boolean matchesConversation(JSONObject data) {
        return isSameConversation(data);
    }

    public final void refreshMessagesThrottled() {
        refreshIfStale();
    }

    public final void stopVoiceRecording(boolean send) {
        stopVoiceRecord(send);
    }

    public final void stopPlayback() {
        stopVoicePlay();
    }
}
