/*
 * Routes socket events to one screen or component, chosen by a type byte given at construction.
 * onSocketEvent switches on that byte to one of ten static handlers, and each handler casts the
 * shared target to its own class. Most handlers first filter by event name and by payload fields
 * such as target_type, target_id or a conversation id. They then check that the target is still
 * usable before reloading, refreshing or updating its state. The handlers hold no state of their
 * own; they read and write fields on the target.
 */
package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.model.CsMessage;
import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.CsChatActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.DmFragment;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.NoticeActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Generic socket listener that delegates to a target object with switch dispatching.
 * Supports multiple listener types via a type byte.
 */
public final class SocketEventHandler implements SocketEventListener {

    /**
     * Values 0 to 8 each select a handler. Every other value falls to the post detail handler.
     */
    public final byte type;
    /**
     * Its class must match the type, because each handler casts it without a check and a mismatch
     * throws ClassCastException.
     */
    public final Object target;

    /**
     * The target comes first and the type second, which is the reverse of the field order.
     */
    public SocketEventHandler(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onSocketEvent(String event, JSONObject payload) {
        switch (type) {
            case 0:
                handleScheduledTaskEvent(target, event, payload);
                break;
            case 1:
                handleCommentPanelEvent(target, event, payload);
                break;
            case 2:
                handleConfessionDetailEvent(target, event, payload);
                break;
            case 3:
                handleCsChatEvent(target, event, payload);
                break;
            case 4:
                handleDmChatEvent(target, event, payload);
                break;
            case 5:
                handleDmFragmentEvent(target, event, payload);
                break;
            case 6:
                handleHomeFeedEvent(target, event, payload);
                break;
            case 7:
                handleMainTabEvent(target, event, payload);
                break;
            case 8:
                handleNoticeCenterEvent(target, event, payload);
                break;
            default:
                handlePostDetailEvent(target, event, payload);
                break;
        }
    }

    /**
     * Reacts only to feed.new with a non-null payload. Every filter must pass before the task's
     * callback can run.
     */
    private static void handleScheduledTaskEvent(Object obj, String event, JSONObject data) {
        ScheduledTask task = (ScheduledTask) obj;
        long taskTargetId = task.targetId;

        if ("feed.new".equals(event) && data != null) {
            String broadcastTargetType = data.optString("target_type", "");
            if (broadcastTargetType.isEmpty()) {
                return;
            }

            String expectedTargetType = task.targetType;
            // A null targetType on the task accepts any broadcast type.
            if (expectedTargetType != null && !expectedTargetType.equals(broadcastTargetType)) {
                return;
            }

            // A targetId of 0 or less matches any target_id. Otherwise the ids must be equal, and
            // a missing target_id reads as 0. For example, with task id 42, a broadcast without
            // target_id is dropped.
            if (taskTargetId > 0) {
                long broadcastTargetId = data.optLong("target_id", 0);
                if (broadcastTargetId != taskTargetId) {
                    return;
                }
            }

            Activity activity = task.activity;
            // Only an active task reacts, and it is cancelled in both branches. The callback runs
            // only when the activity is non-null, not finishing and not destroyed.
            if (task.active) {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    task.cancel();
                    return;
                }
                task.cancel();
                task.callback.run();
            }
        }
    }

    /**
     * Refreshes a showing comment panel when a feed.new broadcast names exactly its targetType and
     * targetId. A missing target_id reads as 0.
     */
    private static void handleCommentPanelEvent(Object obj, String event, JSONObject data) {
        if (!"feed.new".equals(event) || data == null) return;
        CommentPanel panel = (CommentPanel) obj;
        if (!panel.isShowing()) return;

        String broadcastTargetType = data.optString("target_type", "");
        if (broadcastTargetType.isEmpty()) return;
        if (!broadcastTargetType.equals(panel.targetType)) return;
        long broadcastTargetId = data.optLong("target_id", 0);
        if (broadcastTargetId != panel.targetId) return;
        ScheduledTask scheduledTask = panel.task;
        // An active panel task suppresses the refresh. A null task does not.
        if (scheduledTask != null && scheduledTask.active) return;
        BaseActivity activity = panel.activity;
        // Lifecycle.State values are ordered, so any state below STARTED, such as CREATED, returns
        // early.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || activity.getLifecycle().getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.STARTED) < 0) {
            return;
        }
        panel.refresh();
    }

    /**
     * Uses the same filtering as the post detail handler, but for target_type "confession" and the
     * activity's confessionId.
     */
    private static void handleConfessionDetailEvent(Object obj, String event, JSONObject data) {
        if (!"feed.new".equals(event) || data == null) return;
        ConfessionDetailActivity activity = (ConfessionDetailActivity) obj;
        String broadcastTargetType = data.optString("target_type", "");
        if (broadcastTargetType.isEmpty() || !"confession".equals(broadcastTargetType)) return;
        long broadcastTargetId = data.optLong("target_id", 0);
        if (broadcastTargetId != activity.confessionId) return;
        ScheduledTask scheduledTask = activity.requestTask;
        if (scheduledTask != null && scheduledTask.active) return;
        if (!activity.isAlive()) return;
        activity.refreshComments();
    }

    /**
     * Handles only cs.message and ready. Both are ignored once the activity is finishing or
     * destroyed.
     */
    private static void handleCsChatEvent(Object obj, String event, JSONObject data) {
        CsChatActivity activity = (CsChatActivity) obj;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        if ("cs.message".equals(event)) {
            if (data == null) return;
            long broadcastConversationId = data.optLong("conversation_id", 0);
            // A missing or zero conversation_id is accepted for any conversation. A positive one
            // must match the activity's, so 7 against 9 is ignored.
            if (broadcastConversationId > 0 && broadcastConversationId != activity.conversationId) {
                return;
            }
            JSONObject serializedMessage = data.optJSONObject("message");
            // Without an embedded message, the whole message list is reloaded instead.
            if (serializedMessage == null) {
                activity.loadMessages(false);
                return;
            }
            CsMessage chatMessage = CsMessage.from(serializedMessage);
            // A message that fails to parse or has an id of 0 or less is dropped.
            if (chatMessage == null || chatMessage.id <= 0) return;
            // The view scrolls only when addMessage reports the message was added.
            if (activity.messageAdapter.addMessage(chatMessage)) {
                activity.scrollToBottom();
            }
            // While status is "waiting", each received message also issues a GET request to
            // cs/conversations, and the response goes to CsChatCallback.
            if ("waiting".equals(activity.status)) {
                ApiClient apiClient = ApiClientFactory.create(activity);
                TypedConverter cb1 = new TypedConverter((byte) 14);
                CsChatCallback cb2 = new CsChatCallback(activity, (byte) 0);
                ((HttpClient) apiClient).request("GET", "cs/conversations", null, cb1, cb2);
            }

        } else if ("ready".equals(event)) {
            // A ready event reloads messages the same way as a cs.message event without an
            // embedded message.
            activity.loadMessages(false);
        }
    }

    /**
     * Applies ready and the dm.* events to the chat screen. Event names not listed fall through
     * the switch with no effect.
     */
    private static void handleDmChatEvent(Object obj, String event, JSONObject data) {
        DmChatActivity activity = (DmChatActivity) obj;
        ArrayList<DmMessage> messages = activity.messages;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        switch (event) {
            case "ready": {
                activity.refreshMessagesThrottled();
                break;
            }
            case "dm.message": {
                // Every conversation-scoped case first checks the payload with
                // matchesConversation.
                if (data == null || !activity.matchesConversation(data)) return;
                JSONObject serializedMessage = data.optJSONObject("message");
                if (serializedMessage == null) {
                    activity.refreshMessagesThrottled();
                    return;
                }
                DmMessage chatMessage = DmMessage.from(serializedMessage);
                if (chatMessage == null || chatMessage.id <= 0) return;
                // A message whose id is already present is ignored, so it is not added twice.
                if (activity.hasMessage(chatMessage.id)) return;
                boolean shouldScrollToBottom = true;
                RecyclerView messageList = activity.messageList;
                if (messageList != null && messageList.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) messageList.getLayoutManager();
                    // The list is reversed, so a first visible position beyond 1 means the user has
                    // scrolled up; the list then stays where it is instead of jumping to the new
                    // message.
                    if (lm.findFirstVisibleItemPosition() > 1) {
                        shouldScrollToBottom = false;
                    }
                }
                // The message goes into both the activity's list and the adapter. maxMessageId
                // keeps the highest id seen: with a max of 120, an incoming 125 raises it to 125,
                // and an incoming 90 leaves it at 120.
                messages.add(chatMessage);
                if (chatMessage.id > activity.maxMessageId) {
                    activity.maxMessageId = chatMessage.id;
                }
                activity.messageAdapter.addMessage(chatMessage);
                activity.updateEmptyState();
                if (shouldScrollToBottom) {
                    activity.scrollToBottom();
                }
                // Any arriving message clears the peer typing flag.
                activity.peerTyping = false;
                activity.updatePeerStatus();
                // markAsRead is skipped when lastReadTime is under 2000 ms old. For example, 1500
                // ms ago returns early, while 2500 ms ago marks the conversation as read.
                if (System.currentTimeMillis() - activity.lastReadTime < 2000) return;
                activity.markAsRead();
                break;
            }
            case "dm.read": {
                if (data == null || !activity.matchesConversation(data)) return;
                // peer_read_id is preferred, and read_id is the fallback. If both are missing or
                // not positive, the event is ignored.
                long peerAckUpToId = data.optLong("peer_read_id", 0);
                if (peerAckUpToId <= 0) {
                    peerAckUpToId = data.optLong("read_id", 0);
                }
                if (peerAckUpToId <= 0) return;
                boolean updatedAnyMessage = false;
                // Each own message with an id up to the acknowledged id that the peer has not yet
                // read is marked. With an acknowledged id of 50, own messages 48 and 50 are marked
                // and 51 is not. setMessages runs once, and only if something changed.
                for (DmMessage chatMessage : messages) {
                    if (chatMessage.mine(activity.userId)
                            && chatMessage.id <= peerAckUpToId
                            && !chatMessage.readByPeer()) {
                        chatMessage.readAt = "read";
                        updatedAnyMessage = true;
                    }
                }
                if (updatedAnyMessage) {
                    activity.setMessages(messages);
                }
                break;
            }
            case "dm.revoke": {
                if (data == null || !activity.matchesConversation(data)) return;
                // message_id is preferred, and id is the fallback.
                long revokedMessageId = data.optLong("message_id", 0);
                if (revokedMessageId <= 0) {
                    revokedMessageId = data.optLong("id", 0);
                }
                if (revokedMessageId <= 0) return;
                // Only the first unrevoked message with that id is blanked. The list is pushed to
                // setMessages only in that case.
                for (DmMessage chatMessage : messages) {
                    if (chatMessage.id == revokedMessageId && !chatMessage.revoked) {
                        chatMessage.revoked = true;
                        chatMessage.content = "";
                        activity.setMessages(messages);
                        break;
                    }
                }
                break;
            }
            case "dm.typing": {
                if (data == null || !activity.matchesConversation(data)) return;
                boolean isPeerTyping = JsonUtil.getFlag("typing", data);
                // An unchanged typing state returns early, so updatePeerStatus runs only when the
                // state changes.
                if (isPeerTyping == activity.peerTyping) return;
                activity.peerTyping = isPeerTyping;
                activity.updatePeerStatus();
                break;
            }
            case "dm.presence": {
                if (data == null || activity.peerId <= 0) return;
                long eventUserId = data.optLong("user_id", 0);
                // A missing or zero user_id applies to the current peer. A different positive id
                // is ignored.
                if (eventUserId > 0 && eventUserId != activity.peerId) return;
                boolean isPeerOnline = JsonUtil.getFlag("online", data);
                if (isPeerOnline == activity.peerOnline) return;
                activity.peerOnline = isPeerOnline;
                activity.updatePeerStatus();
                break;
            }
        }
    }

    /**
     * Does nothing unless the fragment is added.
     */
    private static void handleDmFragmentEvent(Object obj, String event, JSONObject data) {
        DmFragment fragment = (DmFragment) obj;
        if (!fragment.isAdded()) return;

        // ready reloads both the list and the notice unread count. notification and
        // mention-prefixed events reload only the unread count. dm.presence applies presence from
        // the payload, dm.typing is ignored, and any other dm.* event reloads the list.
        if ("ready".equals(event)) {
            DmFragment.load2(fragment);
            DmFragment.loadNoticeUnread2(fragment);
        } else if ("notification".equals(event) || event.startsWith("mention")) {
            DmFragment.loadNoticeUnread2(fragment);
        } else if (event.startsWith("dm.")) {
            if ("dm.presence".equals(event)) {
                DmFragment.applyPresence2(fragment, data);
            } else if ("dm.typing".equals(event)) {
                return;
            } else {
                DmFragment.load2(fragment);
            }
        }
    }

    /**
     * Does nothing unless the fragment is added and its view exists.
     */
    private static void handleHomeFeedEvent(Object obj, String event, JSONObject data) {
        HomeFragment fragment = (HomeFragment) obj;
        if (!fragment.isAdded() || fragment.getView() == null) return;

        if ("ready".equals(event)) {
            if (HomeFragment.getFeed(fragment) == null) return;
            // While the pending-new count is nonzero, ready leaves the feed as it is.
            if (HomeFragment.getPendingNew(fragment) != 0) return;
            HomeFragment.getFeed(fragment).maybeRefresh();
            return;
        }

        if ("feed.new".equals(event)) {
            // Broadcasts that carry a target_type are the ones the comment and detail handlers
            // match on, so they are skipped here. Untargeted broadcasts, or a null payload, reach
            // dispatchFeedNew.
            if (data != null && data.optString("target_type", "").length() > 0) return;
            HomeFragment.dispatchFeedNew(fragment, data);
        }
    }

    /**
     * Runs without any lifecycle check. ready, dm.* and notification events refresh the unread
     * count, and user.kicked clears the session.
     */
    private static void handleMainTabEvent(Object obj, String event, JSONObject data) {
        MainActivity activity = (MainActivity) obj;

        if ("ready".equals(event)) {
            activity.refreshUnreadCount();
        } else {
            if (event.startsWith("dm.") || "notification".equals(event)) {
                activity.refreshUnreadCount();
            }
            if ("user.kicked".equals(event)) {
                ForegroundMonitor.clearSession();
            }
        }
    }

    /**
     * Ignored once the activity is finishing or destroyed.
     */
    private static void handleNoticeCenterEvent(Object obj, String event, JSONObject data) {
        NoticeActivity activity = (NoticeActivity) obj;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // notification, mention-prefixed and review events reload the screen. Other events do
        // nothing.
        if ("notification".equals(event) || event.startsWith("mention") || "review".equals(event)) {
            activity.reload();
        }
    }

    /**
     * Only post broadcasts for this postId refetch the comments, and only while pollTask is inactive
     * and the activity is alive.
     */
    private static void handlePostDetailEvent(Object obj, String event, JSONObject data) {
        if (!"feed.new".equals(event) || data == null) return;
        PostDetailActivity activity = (PostDetailActivity) obj;
        String broadcastTargetType = data.optString("target_type", "");
        if (broadcastTargetType.isEmpty() || !"post".equals(broadcastTargetType)) return;
        long broadcastTargetId = data.optLong("target_id", 0);
        if (broadcastTargetId != activity.postId) return;
        ScheduledTask scheduledTask = activity.pollTask;
        if (scheduledTask != null && scheduledTask.active) return;
        if (!activity.isAlive()) return;
        if (!activity.isAlive()) return;
        // Fetches comments for postId, and PostDetailCallback receives the response.
        ApiClient apiClient = ApiClientFactory.create(activity);
        long targetPostId = activity.postId;
        PostDetailCallback callback = new PostDetailCallback(activity, (byte) 5);
        ((HttpClient) apiClient).fetchComments(targetPostId, callback);
    }
}
