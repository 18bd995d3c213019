// Stand-in API server for the tests and the start command (not part of the app): direct messages, stickers, notices, support tickets and the AI chat.
package stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of direct messages, stickers, notices, support tickets and the AI chat, computed from what the app posts (state in memory).
 * DM: conversations between two users (each side's unread count, pinned, muted, deleted), their messages; every new message,
 * read mark, revoke and typing signal is pushed to the other side over the realtime socket, and presence is pushed to the
 * users who share a conversation. Stickers: the list (by pack and order), each user's recent ones (from the sticker messages
 * they sent, newest first) and favourites; a sticker message must name a listed sticker (422 otherwise) and shows its image.
 * Notices: the Store's notifications (filters, unread summary, read all, clear read, click) and each user's switches per type.
 * Support: conversations with a stand-in agent whose replies are computed from the user's text by a few rules, and tickets.
 * AI: search/ai answers from the posts and boards whose text holds the question's terms, plus the same rules.
 */
public final class MessagesApi {
    private MessagesApi() {
    }

    static final long REVOKE_MS = 2 * 60 * 1000L;
    static final String AGENT = "客服小助手";
    /** Rules of the stand-in agent and the AI: a keyword and the reply it gives. */
    static final String[][] RULES = {
            {"昵称", "修改昵称：进入「我的 → 编辑资料」，点昵称即可修改，1 到 20 个字。"},
            {"头像", "更换头像：进入「我的 → 编辑资料」，点头像选择一张图片上传。"},
            {"密码", "忘记或修改密码：在登录页点「忘记密码」，用手机验证码重新设置。"},
            {"登录", "登录不上时，请确认手机号正确，用验证码登录；仍不行可以提交工单。"},
            {"注销", "注销账号：进入「设置 → 账号与安全 → 注销账号」，验证后提交。"},
            {"私信", "私信：在对方主页点「发私信」；对方设置了不接收私信时无法发送。"},
            {"举报", "举报：长按内容选择「举报」，我们会在 24 小时内处理。"},
            {"退款", "退款请在订单详情里申请，商家同意后原路退回。"},
            {"订单", "订单可以在「我的 → 我的订单」里查看。"},
            {"会员", "会员：进入「我的 → 会员中心」查看权益和开通方式。"},
            {"签到", "每天在「我的」页签到可以领积分，连续签到奖励更多。"},
    };

    /** The notice types a user can switch off (notifications/settings). */
    static final String[] NOTICE_TYPES = {"like", "favorite", "comment", "mention", "follow", "mutual", "review", "system",
            "announce", "board", "trade", "mall", "cs", "vip", "task", "checkin", "achievement"};

    /** One side's view of a conversation. */
    static final class Side {
        int unread;
        boolean pinned, muted, deleted;
        long readId;
    }

    static final class Conv {
        long id;
        long[] users;
        final Map<Long, Side> sides = new LinkedHashMap<>();
        final List<JSONObject> messages = new ArrayList<>();
        String createdAt, updatedAt;

        long peerOf(long user) {
            return users[0] == user ? users[1] : users[0];
        }
    }

    /** The state of one server. */
    static final class State {
        final ApiServer server;
        final Map<Long, Conv> convs = new LinkedHashMap<>();
        final Map<Long, JSONObject> csConvs = new LinkedHashMap<>();
        final Map<Long, List<JSONObject>> csMessages = new LinkedHashMap<>();
        final List<JSONObject> tickets = new ArrayList<>();
        final Map<Long, JSONObject> stickers = new LinkedHashMap<>();
        /** Each user's favourite sticker ids, newest first. */
        final Map<Long, List<Long>> favorites = new HashMap<>();
        /** Each user's notice switches as saved (a type not saved is on). */
        final Map<Long, JSONObject> noticeSettings = new HashMap<>();
        final ScheduledExecutorService agent = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in cs agent");
            t.setDaemon(true);
            return t;
        });

        State(ApiServer server) {
            this.server = server;
        }
    }

    private static final Map<ApiServer, State> STATES = new WeakHashMap<>();

    static synchronized State state(ApiServer server) {
        return STATES.computeIfAbsent(server, State::new);
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static void register(ApiServer server) {
        Store store = server.store;
        State s = state(server);

        // ---- direct messages ----

        server.on("GET", "dm/unread_count", true, call -> {
            int n = 0;
            synchronized (store) {
                for (Conv c : s.convs.values()) {
                    Side side = c.sides.get(call.user.id);
                    if (side != null && !side.deleted) n += side.unread;
                }
            }
            return new JSONObject().put("unread_count", n);
        });

        server.on("GET", "dm/conversations", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (Conv c : s.convs.values()) {
                    Side side = c.sides.get(call.user.id);
                    if (side != null && !side.deleted) list.add(convJson(s, c, call.user.id));
                }
            }
            list.sort((a, b) -> a.optInt("pinned") != b.optInt("pinned") ? b.optInt("pinned") - a.optInt("pinned")
                    : b.optString("updated_at").compareTo(a.optString("updated_at")) != 0
                    ? b.optString("updated_at").compareTo(a.optString("updated_at")) : Long.compare(b.optLong("id"), a.optLong("id")));
            return ApiServer.page(call, list, 30);
        });

        server.on("POST", "dm/conversations", true, call -> {
            Store.User peer = store.byId(call.body.optLong("user_id"));
            if (peer == null) throw new ApiServer.Fail(404, "用户不存在");
            if (peer.id == call.user.id) throw new ApiServer.Fail(400, "不能给自己发私信");
            synchronized (store) {
                Conv c = find(s, call.user.id, peer.id);
                if (c == null) {
                    boolean follower = "followers".equals(peer.dmPermission) && call.user.following.contains(peer.id);
                    if (!"all".equals(peer.dmPermission) && !follower) throw new ApiServer.Fail(403, "对方设置了不接收私信");
                    c = new Conv();
                    c.id = store.newId();
                    c.users = new long[]{call.user.id, peer.id};
                    c.sides.put(call.user.id, new Side());
                    c.sides.put(peer.id, new Side());
                    c.createdAt = c.updatedAt = now();
                    s.convs.put(c.id, c);
                }
                c.sides.get(call.user.id).deleted = false;
                return convJson(s, c, call.user.id);
            }
        });

        server.on("PUT", "dm/conversations/{}/state", true, call -> {
            synchronized (store) {
                Conv c = conv(s, call);
                Side side = c.sides.get(call.user.id);
                side.pinned = call.body.optBoolean("pinned", side.pinned);
                side.muted = call.body.optBoolean("muted", side.muted);
                return convJson(s, c, call.user.id);
            }
        });

        server.on("DELETE", "dm/conversations/{}", true, call -> {
            synchronized (store) {
                Side side = conv(s, call).sides.get(call.user.id);
                side.deleted = true;
                side.unread = 0;
            }
            return new JSONObject().put("deleted", true);
        });

        server.on("GET", "dm/conversations/{}/messages", true, call -> {
            synchronized (store) {
                List<JSONObject> all = conv(s, call).messages;
                int limit = Math.max(1, Math.min(100, call.qi("limit", 30)));
                JSONArray out = new JSONArray();
                for (int i = Math.max(0, all.size() - limit); i < all.size(); i++) out.put(messageJson(all.get(i)));
                return out;
            }
        });

        server.on("POST", "dm/conversations/{}/messages", true, call -> {
            Conv c;
            synchronized (store) {
                c = conv(s, call);
            }
            Store.User peer = store.byId(c.peerOf(call.user.id));
            if (peer == null || "none".equals(peer.dmPermission)) throw new ApiServer.Fail(403, "对方设置了不接收私信");
            return postDm(s, c, call.user, call.body);
        });

        server.on("POST", "dm/conversations/{}/messages/{}/revoke", true, call -> {
            Conv c;
            JSONObject m = null;
            synchronized (store) {
                c = conv(s, call);
                for (JSONObject x : c.messages) {
                    if (x.optLong("id") == call.arg(1)) m = x;
                }
                if (m == null) throw new ApiServer.Fail(404, "消息不存在");
                if (m.optLong("sender_id") != call.user.id) throw new ApiServer.Fail(403, "只能撤回自己的消息");
                if (System.currentTimeMillis() - m.optLong("sent_ms") > REVOKE_MS) throw new ApiServer.Fail(400, "超过 2 分钟的消息不能撤回");
                m.put("revoked", 1).put("content", "");
            }
            JSONObject data = new JSONObject().put("conversation_id", c.id).put("message_id", m.optLong("id"));
            server.realtime.send(c.peerOf(call.user.id), "dm.revoke", data);
            return new JSONObject().put("revoked", true);
        });

        server.on("POST", "dm/conversations/{}/read", true, call -> {
            Conv c;
            long last;
            synchronized (store) {
                c = conv(s, call);
                Side side = c.sides.get(call.user.id);
                side.unread = 0;
                last = c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).optLong("id");
                side.readId = last;
                for (JSONObject m : c.messages) {
                    if (m.optLong("sender_id") != call.user.id && m.optString("read_at").isEmpty()) m.put("read_at", now());
                }
            }
            if (last > 0) server.realtime.send(c.peerOf(call.user.id), "dm.read",
                    new JSONObject().put("conversation_id", c.id).put("peer_read_id", last));
            return new JSONObject().put("read_id", last);
        });

        server.on("POST", "dm/conversations/{}/typing", true, call -> {
            Conv c;
            synchronized (store) {
                c = conv(s, call);
            }
            server.realtime.send(c.peerOf(call.user.id), "dm.typing", new JSONObject().put("conversation_id", c.id)
                    .put("user_id", call.user.id).put("typing", call.body.optBoolean("typing")));
            return new JSONObject().put("ok", true);
        });

        // Presence: who comes online or goes is told to everyone sharing a conversation, and learns who of them is online.
        server.realtime.onPresence((userId, online) -> {
            List<Long> peers = new ArrayList<>();
            synchronized (store) {
                for (Conv c : s.convs.values()) {
                    if (c.sides.containsKey(userId)) peers.add(c.peerOf(userId));
                }
            }
            for (long peer : peers) {
                server.realtime.send(peer, "dm.presence", RealtimeHub.json("user_id", userId, "online", online));
                if (online && server.realtime.isOnline(peer)) {
                    server.realtime.send(userId, "dm.presence", RealtimeHub.json("user_id", peer, "online", true));
                }
            }
        });

        // ---- stickers ----

        server.on("GET", "stickers", false, call -> {
            List<JSONObject> list;
            synchronized (store) {
                list = new ArrayList<>(s.stickers.values());
            }
            list.sort((a, b) -> a.optLong("pack_id") != b.optLong("pack_id") ? Long.compare(a.optLong("pack_id"), b.optLong("pack_id"))
                    : a.optInt("sort_order") != b.optInt("sort_order") ? a.optInt("sort_order") - b.optInt("sort_order")
                    : Long.compare(a.optLong("id"), b.optLong("id")));
            return stickerPage(call, list, 200);
        });

        server.on("GET", "stickers/recent", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                List<JSONObject> sent = new ArrayList<>();
                for (Conv c : s.convs.values()) {
                    for (JSONObject m : c.messages) {
                        if (m.optLong("sender_id") == call.user.id && "sticker".equals(m.optString("content_type"))) sent.add(m);
                    }
                }
                sent.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
                for (JSONObject m : sent) {
                    JSONObject st = s.stickers.get(m.optLong("sticker_id"));
                    if (st != null && !list.contains(st)) list.add(st);
                }
            }
            return stickerPage(call, list, 30);
        });

        server.on("GET", "stickers/favorites", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (long id : s.favorites.getOrDefault(call.user.id, new ArrayList<>())) {
                    if (s.stickers.containsKey(id)) list.add(s.stickers.get(id));
                }
            }
            return stickerPage(call, list, 100);
        });

        server.on("POST", "stickers/{}/favorite", true, call -> {
            synchronized (store) {
                if (!s.stickers.containsKey(call.arg(0))) throw new ApiServer.Fail(404, "表情不存在");
                List<Long> mine = s.favorites.computeIfAbsent(call.user.id, k -> new ArrayList<>());
                mine.remove(call.arg(0));
                mine.add(0, call.arg(0));
            }
            return new JSONObject().put("favorited", true);
        });

        server.on("DELETE", "stickers/{}/favorite", true, call -> {
            synchronized (store) {
                s.favorites.getOrDefault(call.user.id, new ArrayList<>()).remove(call.arg(0));
            }
            return new JSONObject().put("favorited", false);
        });

        // ---- notices (the Store's notifications, which other areas add too) ----

        server.on("GET", "notifications/unread_count", true, call -> {
            int n = 0, mention = 0, review = 0;
            JSONObject types = new JSONObject();
            for (JSONObject item : StartApi.notices(store, call.user)) {
                if (item.optBoolean("read")) continue;
                n++;
                String type = item.optString("type");
                if (type.equals("mention")) mention++;
                if (type.equals("review")) review++;
                JSONObject t = types.optJSONObject(type);
                types.put(type, new JSONObject().put("unread", t == null ? 1 : t.getInt("unread") + 1));
            }
            return new JSONObject().put("unread_count", n).put("mention_unread", mention)
                    .put("moderation_unread", review).put("types", types);
        });

        server.on("GET", "notifications", true, call -> {
            List<JSONObject> list = StartApi.notices(store, call.user);
            String type = call.q("type", "");
            boolean reply = "1".equals(call.q("reply", ""));
            list.removeIf(n -> !type.isEmpty() && !type.equals(n.optString("type"))
                    || reply && !isReply(n));
            return ApiServer.page(call, list, 20);
        });

        server.on("PUT", "notifications/read_all", true, call -> {
            int n = 0;
            synchronized (store) {
                for (JSONObject item : StartApi.notices(store, call.user)) {
                    if (!item.optBoolean("read")) n++;
                    item.put("read", true);
                }
            }
            return new JSONObject().put("updated", n);
        });

        server.on("DELETE", "notifications/read", true, call -> {
            int n = 0;
            synchronized (store) {
                for (JSONObject item : StartApi.notices(store, call.user)) {
                    if (item.optBoolean("read") && store.notifications.remove(item)) n++;
                }
            }
            return new JSONObject().put("deleted", n);
        });

        server.on("GET", "notifications/settings", true, call -> {
            JSONObject settings = new JSONObject();
            synchronized (store) {
                JSONObject saved = s.noticeSettings.getOrDefault(call.user.id, new JSONObject());
                for (String type : NOTICE_TYPES) settings.put(type, saved.optBoolean(type, true));
            }
            return new JSONObject().put("settings", settings);
        });

        server.on("PUT", "notifications/settings", true, call -> {
            JSONObject given = call.body.optJSONObject("settings");
            if (given == null) throw new ApiServer.Fail(400, "请求格式不对");
            synchronized (store) {
                JSONObject saved = s.noticeSettings.computeIfAbsent(call.user.id, k -> new JSONObject());
                for (String type : NOTICE_TYPES) {
                    if (given.has(type)) saved.put(type, given.getBoolean(type));
                }
            }
            return new JSONObject().put("updated", true);
        });

        server.on("POST", "notifications/{}/click", true, call -> {
            for (JSONObject item : StartApi.notices(store, call.user)) {
                if (item.optLong("id") != call.arg(0)) continue;
                synchronized (store) {
                    item.put("read", true);
                }
                return new JSONObject().put("link", item.optString("link"));
            }
            throw new ApiServer.Fail(404, "通知不存在");
        });

        // ---- support conversations and tickets ----

        server.on("GET", "cs/conversations", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject c : s.csConvs.values()) {
                    if (c.optLong("user_id") == call.user.id) list.add(0, new JSONObject(c.toString()));
                }
            }
            return new JSONArray(list);
        });

        server.on("POST", "cs/conversations", true, call -> {
            JSONObject c;
            synchronized (store) {
                long id = store.newId();
                c = new JSONObject().put("id", id).put("user_id", call.user.id).put("agent_id", 1).put("agent_name", AGENT)
                        .put("subject", call.body.optString("subject", "").trim()).put("group_name", "综合咨询")
                        .put("status", "active").put("priority", 0).put("created_at", now());
                s.csConvs.put(id, c);
                s.csMessages.put(id, new ArrayList<>());
            }
            csMessage(s, c, "agent", "你好，我是" + AGENT + "，请问有什么可以帮你？", false);
            return new JSONObject(c.toString());
        });

        server.on("GET", "cs/conversations/{}/messages", true, call -> {
            synchronized (store) {
                List<JSONObject> all = s.csMessages.get(csConv(s, call).optLong("id"));
                int limit = Math.max(1, Math.min(100, call.qi("limit", 100)));
                return new JSONArray(all.subList(Math.max(0, all.size() - limit), all.size()));
            }
        });

        server.on("POST", "cs/conversations/{}/messages", true, call -> {
            JSONObject c;
            synchronized (store) {
                c = csConv(s, call);
            }
            String text = call.body.optString("content", "").trim();
            if (text.isEmpty()) throw new ApiServer.Fail(400, "消息不能为空");
            if (!"active".equals(c.optString("status"))) throw new ApiServer.Fail(400, "会话未在进行中");
            JSONObject mine = csMessage(s, c, "user", text, false);
            s.agent.schedule(() -> csMessage(s, c, "agent", agentReply(text), true), 200, TimeUnit.MILLISECONDS);
            return mine;
        });

        server.on("POST", "cs/conversations/{}/end", true, call -> {
            JSONObject c;
            synchronized (store) {
                c = csConv(s, call);
                if ("closed".equals(c.optString("status"))) throw new ApiServer.Fail(400, "会话已经结束了");
                c.put("status", "closed");
            }
            csMessage(s, c, "system", "会话已结束", false);
            return new JSONObject().put("status", "closed");
        });

        server.on("POST", "cs/conversations/{}/evaluate", true, call -> {
            int rating = call.body.optInt("rating");
            if (rating < 1 || rating > 5) throw new ApiServer.Fail(400, "评分应为 1 到 5");
            synchronized (store) {
                JSONObject c = csConv(s, call);
                if (!"closed".equals(c.optString("status"))) throw new ApiServer.Fail(400, "会话结束后才能评价");
                c.put("rating", rating);
            }
            return new JSONObject().put("rating", rating);
        });

        server.on("POST", "cs/conversations/{}/reopen", true, call -> {
            JSONObject c;
            synchronized (store) {
                c = csConv(s, call);
                if (!"closed".equals(c.optString("status"))) throw new ApiServer.Fail(400, "会话还在进行中");
                c.put("status", "waiting");
            }
            // The agent takes the conversation back after a moment; the waiting screen learns it from the pushed greeting.
            s.agent.schedule(() -> {
                synchronized (store) {
                    c.put("status", "active");
                }
                return csMessage(s, c, "agent", "你好，我是" + AGENT + "，会话已重新接入。", true);
            }, 300, TimeUnit.MILLISECONDS);
            return new JSONObject().put("status", "waiting");
        });

        server.on("GET", "cs/tickets", true, call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (int i = s.tickets.size() - 1; i >= 0; i--) {
                    if (s.tickets.get(i).optLong("user_id") == call.user.id) out.put(s.tickets.get(i));
                }
            }
            return out;
        });

        server.on("POST", "cs/tickets", true, call -> {
            String title = call.body.optString("title", "").trim();
            if (title.length() < 2) throw new ApiServer.Fail(400, "标题至少 2 个字");
            synchronized (store) {
                JSONObject t = new JSONObject().put("id", store.newId()).put("user_id", call.user.id).put("agent_id", 0)
                        .put("title", title).put("description", call.body.optString("description", "").trim())
                        .put("status", "open").put("priority", 0).put("created_at", now()).put("resolved_at", "");
                s.tickets.add(t);
                return t;
            }
        });

        // ---- AI chat ----

        server.on("GET", "search/ai", true, call -> {
            String q = call.q("q", "").trim();
            if (q.length() < 2) throw new ApiServer.Fail(400, "问题太短");
            return aiAnswer(store, q);
        });
    }

    // ---- DM helpers ----

    static Conv find(State s, long a, long b) {
        for (Conv c : s.convs.values()) {
            if (c.sides.containsKey(a) && c.sides.containsKey(b)) return c;
        }
        return null;
    }

    /** The conversation of the call's first path argument, if the caller is in it (404 otherwise). */
    static Conv conv(State s, ApiServer.Call call) {
        Conv c = s.convs.get(call.arg(0));
        if (c == null || !c.sides.containsKey(call.user.id)) throw new ApiServer.Fail(404, "会话不存在");
        return c;
    }

    static JSONObject convJson(State s, Conv c, long me) throws Exception {
        Side side = c.sides.get(me);
        Store.User peer = s.server.store.byId(c.peerOf(me));
        JSONObject last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        boolean replied = false;
        for (JSONObject m : c.messages) replied |= m.optLong("sender_id") == me;
        return new JSONObject().put("id", c.id).put("peer_id", c.peerOf(me))
                .put("peer_name", peer == null ? "已注销用户" : peer.nickname).put("peer_avatar", peer == null ? "" : peer.avatar)
                .put("last_message", last == null ? "" : last.optInt("revoked") == 1 ? "[已撤回]" : last.optString("content"))
                .put("last_message_at", last == null ? "" : last.optString("created_at"))
                .put("updated_at", c.updatedAt).put("created_at", c.createdAt).put("unread", side.unread)
                .put("pinned", side.pinned ? 1 : 0).put("muted", side.muted ? 1 : 0)
                .put("is_stranger", !c.messages.isEmpty() && !replied ? 1 : 0);
    }

    /** The first limit stickers of list (limit from the query, at most max). */
    static JSONArray stickerPage(ApiServer.Call call, List<JSONObject> list, int max) {
        int limit = Math.max(1, Math.min(max, call.qi("limit", max)));
        return new JSONArray(list.subList(0, Math.min(limit, list.size())));
    }

    static JSONObject messageJson(JSONObject m) throws Exception {
        JSONObject out = new JSONObject(m.toString());
        out.remove("sent_ms");
        return out;
    }

    /** Stores a message from sender in c, counts it unread for the peer and pushes dm.message to both sides. */
    static JSONObject postDm(State s, Conv c, Store.User sender, JSONObject body) throws Exception {
        String type = body.optString("content_type", "text");
        String content = body.optString("content", "").trim();
        if (!List.of("text", "image", "voice", "sticker", "file").contains(type)) throw new ApiServer.Fail(400, "不支持的消息类型");
        if (content.isEmpty()) throw new ApiServer.Fail(400, "消息不能为空");
        if (type.equals("text") && content.length() > 2000) throw new ApiServer.Fail(400, "消息太长了");
        if (type.equals("sticker")) {
            synchronized (s.server.store) {
                JSONObject st = s.stickers.get(body.optLong("sticker_id"));
                if (st == null) throw new ApiServer.Fail(422, "表情已下架");
                content = st.getString("image_url");
            }
        }
        int duration = body.optInt("duration", 0);
        if (type.equals("voice") && (duration < 1 || duration > 600)) throw new ApiServer.Fail(400, "语音时长不对");
        JSONObject m;
        long peer = c.peerOf(sender.id);
        Store store = s.server.store;
        synchronized (store) {
            String clientId = body.optString("client_msg_id", "");
            for (JSONObject x : c.messages) {
                if (!clientId.isEmpty() && x.optLong("sender_id") == sender.id && clientId.equals(x.optString("client_msg_id"))) {
                    return messageJson(x);
                }
            }
            m = new JSONObject().put("id", store.newId()).put("conversation_id", c.id).put("sender_id", sender.id)
                    .put("content", content).put("content_type", type).put("duration", duration)
                    .put("sticker_id", body.optLong("sticker_id", 0)).put("client_msg_id", clientId)
                    .put("read_at", "").put("revoked", 0).put("created_at", now()).put("sent_ms", System.currentTimeMillis());
            c.messages.add(m);
            c.updatedAt = m.getString("created_at");
            Side other = c.sides.get(peer);
            other.unread++;
            other.deleted = false;
            c.sides.get(sender.id).deleted = false;
        }
        JSONObject out = messageJson(m);
        JSONObject data = new JSONObject().put("conversation_id", c.id).put("message", out);
        s.server.realtime.send(peer, "dm.message", data);
        s.server.realtime.send(sender.id, "dm.message", data);
        return out;
    }

    /** A notice is a reply when its extra (JSON text or object) says "reply": true. */
    static boolean isReply(JSONObject n) {
        try {
            String extra = n.optString("extra", "");
            return !extra.isEmpty() && new JSONObject(extra).optBoolean("reply");
        } catch (Exception e) {
            return false;
        }
    }

    // ---- support helpers ----

    static JSONObject csConv(State s, ApiServer.Call call) {
        JSONObject c = s.csConvs.get(call.arg(0));
        if (c == null || c.optLong("user_id") != call.user.id) throw new ApiServer.Fail(404, "会话不存在");
        return c;
    }

    /** Stores a support message and updates the conversation; push: also sends cs.message to the user. */
    static JSONObject csMessage(State s, JSONObject c, String senderType, String text, boolean push) {
        try {
            JSONObject m;
            synchronized (s.server.store) {
                m = new JSONObject().put("id", s.server.store.newId()).put("conversation_id", c.getLong("id"))
                        .put("sender_type", senderType).put("sender_id", senderType.equals("user") ? c.getLong("user_id") : 1)
                        .put("content", text).put("content_type", "text").put("sticker_id", 0).put("read_at", "")
                        .put("revoked", false).put("created_at", now());
                s.csMessages.get(c.getLong("id")).add(m);
                c.put("last_message", text).put("last_message_at", m.getString("created_at"));
            }
            if (push) s.server.realtime.send(c.getLong("user_id"), "cs.message",
                    new JSONObject().put("conversation_id", c.getLong("id")).put("message", m));
            return m;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in agent's reply: the rules whose keyword the text holds, else a note that the question is taken. */
    static String agentReply(String text) {
        StringBuilder out = new StringBuilder();
        for (String[] rule : RULES) {
            if (text.contains(rule[0])) out.append(out.length() == 0 ? "" : "\n").append(rule[1]);
        }
        return out.length() > 0 ? out.toString() : "收到你的问题「" + text + "」，我们正在查看，请稍候；也可以提交工单留下详细情况。";
    }

    // ---- AI helpers ----

    /** The question's terms: its runs of letters/digits, and for Chinese runs every two-character piece. */
    static List<String> terms(String q) {
        List<String> out = new ArrayList<>();
        for (String run : q.split("[\\p{Punct}\\s，。？！、：；“”‘’（）]+")) {
            if (run.isEmpty()) continue;
            if (run.matches("[A-Za-z0-9]+")) {
                if (run.length() >= 2) out.add(run.toLowerCase(Locale.ROOT));
                continue;
            }
            for (int i = 0; i + 2 <= run.length(); i++) {
                String t = run.substring(i, i + 2);
                if (!out.contains(t) && !List.of("有没", "没有", "什么", "怎么", "哪里", "附近", "可以", "一下", "的吗").contains(t)) out.add(t);
            }
        }
        return out;
    }

    static JSONObject aiAnswer(Store store, String q) throws Exception {
        List<String> terms = terms(q);
        List<JSONObject> sources = new ArrayList<>();
        Map<Long, String> boardNames = new LinkedHashMap<>();
        synchronized (store) {
            for (JSONObject b : store.boards) {
                boardNames.put(b.optLong("id"), b.optString("name"));
                String text = (b.optString("name") + " " + b.optString("description")).toLowerCase(Locale.ROOT);
                if (matches(text, terms)) sources.add(new JSONObject().put("type", "board").put("id", b.optLong("id"))
                        .put("title", b.optString("name")).put("snippet", b.optString("description")).put("board", b.optString("name")));
            }
            for (JSONObject p : store.posts) {
                if (!"normal".equals(p.optString("status", "normal"))) continue;
                String text = (p.optString("title") + " " + p.optString("content")).toLowerCase(Locale.ROOT);
                if (!matches(text, terms)) continue;
                String title = p.optString("title").isEmpty() ? p.optString("content") : p.optString("title");
                sources.add(new JSONObject().put("type", "post").put("id", p.optLong("id"))
                        .put("title", title.length() > 30 ? title.substring(0, 30) : title)
                        .put("board", boardNames.getOrDefault(p.optLong("board_id"), ""))
                        .put("snippet", p.optString("content").length() > 60 ? p.optString("content").substring(0, 60) : p.optString("content"))
                        .put("created_at", p.optString("created_at")));
            }
        }
        StringBuilder answer = new StringBuilder();
        for (String[] rule : RULES) {
            if (q.contains(rule[0])) answer.append(rule[1]).append('\n');
        }
        if (!sources.isEmpty()) {
            answer.append("关于「").append(q).append("」找到 ").append(sources.size()).append(" 条相关内容：");
            for (int i = 0; i < sources.size() && i < 5; i++) {
                answer.append("\n").append(i + 1).append(". ").append(sources.get(i).getString("title"));
            }
        }
        boolean degraded = answer.length() == 0;
        if (degraded) answer.append("没有找到和「").append(q).append("」相关的内容，换个说法试试？");
        JSONArray src = new JSONArray();
        for (int i = 0; i < sources.size() && i < 5; i++) src.put(sources.get(i));
        return new JSONObject().put("query", q).put("answer", answer.toString().trim()).put("degraded", degraded)
                .put("ai_generated", false).put("disclaimer", "回答由站内内容整理，仅供参考").put("model", "rules")
                .put("assistant", new JSONObject().put("name", "东小帮").put("intro", "站内内容问答助手").put("avatar", ""))
                .put("sources", src);
    }

    static boolean matches(String text, List<String> terms) {
        for (String t : terms) {
            if (text.contains(t)) return true;
        }
        return false;
    }

    // ---- for tests and runs ----

    /** Registers a user with a nickname (a peer to chat with). */
    public static Store.User addUser(ApiServer server, String phone, String nickname) {
        Store.User u = server.store.register(phone);
        u.nickname = nickname;
        return u;
    }

    /** Sends a text message from one user to another as POST dm/conversations/{id}/messages does (realtime included); returns the message. */
    public static JSONObject sendDm(ApiServer server, Store.User from, long toUserId, String text) throws Exception {
        State s = state(server);
        Conv c;
        synchronized (server.store) {
            c = find(s, from.id, toUserId);
            if (c == null) {
                c = new Conv();
                c.id = server.store.newId();
                c.users = new long[]{from.id, toUserId};
                c.sides.put(from.id, new Side());
                c.sides.put(toUserId, new Side());
                c.createdAt = c.updatedAt = now();
                s.convs.put(c.id, c);
            }
        }
        return postDm(s, c, from, new JSONObject().put("content", text).put("content_type", "text"));
    }

    /** A one-colour 1x1 PNG, the art of seeded stickers. */
    static final byte[] STICKER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Adds a sticker to a pack (by name, made on first use), its image served from the uploads; returns it. */
    public static JSONObject addSticker(ApiServer server, String packName, String name) throws Exception {
        State s = state(server);
        String url = server.urlOf(server.keep("sticker.png", "image/png", STICKER_PNG));
        synchronized (server.store) {
            long packId = 0;
            int order = 0;
            for (JSONObject st : s.stickers.values()) {
                if (!st.getString("pack_name").equals(packName)) continue;
                packId = st.getLong("pack_id");
                order++;
            }
            JSONObject st = new JSONObject().put("id", server.store.newId()).put("pack_id", packId > 0 ? packId : server.store.newId())
                    .put("pack_name", packName).put("name", name).put("image_url", url).put("sort_order", order);
            s.stickers.put(st.getLong("id"), st);
            return st;
        }
    }

    /** The messages of a conversation, oldest first. */
    public static List<JSONObject> dmMessages(ApiServer server, long conversationId) {
        synchronized (server.store) {
            Conv c = state(server).convs.get(conversationId);
            return c == null ? new ArrayList<>() : new ArrayList<>(c.messages);
        }
    }

    /** Stores a notification for a user (fields: type, content, link, extra, ...) and pushes "notification"; returns its id. */
    public static long notify(ApiServer server, long userId, String type, Object... fields) throws Exception {
        long id = server.store.newId();
        JSONObject n = RealtimeHub.json(fields).put("id", id).put("user_id", userId).put("type", type)
                .put("read", false).put("created_at", now());
        synchronized (server.store) {
            server.store.notifications.add(n);
        }
        server.realtime.send(userId, "notification", new JSONObject().put("id", id).put("type", type));
        return id;
    }

    /** Stores a published post (for the AI chat to find; the feed's own calls add posts too); returns it. */
    public static JSONObject seedPost(ApiServer server, long userId, String title, String content) throws Exception {
        JSONObject p = new JSONObject().put("id", server.store.newId()).put("user_id", userId).put("title", title)
                .put("content", content).put("status", "normal").put("created_at", now());
        synchronized (server.store) {
            server.store.posts.add(p);
        }
        return p;
    }

    /** The support messages of a conversation, oldest first. */
    public static List<JSONObject> csMessages(ApiServer server, long conversationId) {
        synchronized (server.store) {
            List<JSONObject> list = state(server).csMessages.get(conversationId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** The support tickets of every user, oldest first. */
    public static List<JSONObject> tickets(ApiServer server) {
        synchronized (server.store) {
            return new ArrayList<>(state(server).tickets);
        }
    }
}
