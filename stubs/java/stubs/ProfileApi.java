// Stand-in API server for the tests and the start command (not part of the app): profiles, follows, points, check-in, tasks, VIP, mall, feedback, help and certification.
package stubs;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calls of profiles, follows, points, check-in, tasks, VIP, mall, feedback, help and certification, computed from what
 * the app posts (state in memory). Follows and blocks live on Store.User (the feeds and the block list read them too).
 * The VIP purchase goes through a billing stand-in that answers unpaid (402) unless a test's own call
 * ({@link #payNextPurchase}) has paid for the user's next one.
 */
public final class ProfileApi {
    /**
     * Each Store gets one instance of this state, made lazily by of() and held in a weak map keyed
     * by that Store; register() binds request handlers on the ApiServer to it, and the public add
     * and lookup methods read and change the same lists and maps. Handlers and seeding methods
     * take the Store's monitor around every read or change of this state or of user fields, so
     * requests and test setup see one consistent view. Follower counts, task progress, VIP status
     * and per-user exchange counts are not stored; they are worked out again on each request from
     * the users, posts and orders. Error answers come from throwing ApiServer.Fail with a status
     * and message, or from fail() where a numeric sub-code must reach the app.
     */
    static final int BASE_REWARD = 5, INVITER_REWARD = 20, INVITEE_REWARD = 10;
    static final Map<String, String> FEEDBACK_TYPES = Map.of("bug", "问题反馈", "feature", "功能建议", "complaint", "投诉", "other", "其他");

    /** This area's state, one per Store. */
    final List<JSONObject> checkinLog = new ArrayList<>(), tasks = new ArrayList<>(), plans = new ArrayList<>(),
            cardRecords = new ArrayList<>(), categories = new ArrayList<>(), products = new ArrayList<>(),
            orders = new ArrayList<>(), feedback = new ArrayList<>(), articles = new ArrayList<>(),
            achievements = new ArrayList<>(), history = new ArrayList<>();
    final Map<String, JSONObject> cards = new HashMap<>();
    final Map<Long, JSONObject> certifications = new HashMap<>();
    final Set<String> claimed = new HashSet<>();
    final Set<Long> paid = new HashSet<>(), rewardedInvitees = new HashSet<>();
    private static final Map<Store, ProfileApi> STATES = new WeakHashMap<>();

    private ProfileApi() {
    }

    static synchronized ProfileApi of(Store store) {
        return STATES.computeIfAbsent(store, s -> new ProfileApi());
    }

    static String now() {
        return Instant.now().toString();
    }

    static JSONObject find(List<JSONObject> list, long id, String what) {
        for (JSONObject o : list) {
            if (o.optLong("id") == id) return o;
        }
        throw new ApiServer.Fail(404, what + "不存在");
    }

    /** An error answer whose code is the app's sub-code (the mall's and the invite's callbacks read it). */
    static MockResponse fail(int status, int code, String message) throws Exception {
        return ApiServer.json(status, new JSONObject().put("code", code).put("message", message));
    }

    static Store.User other(Store store, ApiServer.Call call) {
        Store.User u = "me".equals(call.args.get(0)) && call.user != null ? call.user : store.byId(call.arg(0));
        if (u == null) throw new ApiServer.Fail(404, "用户不存在");
        return u;
    }

    static int followers(Store store, long id) {
        int n = 0;
        for (Store.User u : store.allUsers()) {
            if (u.following.contains(id)) n++;
        }
        return n;
    }

    static int mutual(Store store, Store.User u) {
        int n = 0;
        for (long id : u.following) {
            Store.User f = store.byId(id);
            if (f != null && f.following.contains(u.id)) n++;
        }
        return n;
    }

    /** A user row of the follow lists, as viewer sees it. */
    static JSONObject row(Store.User viewer, Store.User u) throws Exception {
        boolean followed = viewer != null && viewer.following.contains(u.id);
        boolean follower = viewer != null && u.following.contains(viewer.id);
        return new JSONObject().put("id", u.id).put("nickname", u.nickname).put("avatar", u.avatar).put("bio", u.bio)
                .put("vip_level", u.vipLevel).put("is_followed", followed).put("is_follower", follower)
                .put("is_mutual", followed && follower);
    }

    /** What a task's or an achievement's condition counts for u. */
    static int progress(Store store, Store.User u, String type) {
        switch (type) {
            case "checkin":
                return u.checkins.size();
            case "follow":
                return u.following.size();
            case "post":
                int n = 0;
                for (JSONObject p : store.posts) {
                    if (p.optLong("user_id") == u.id) n++;
                }
                return n;
            default:
                return 0;
        }
    }

    static int streak(Store.User u, LocalDate from) {
        int days = 0;
        for (LocalDate d = from; u.checkins.contains(d.toString()); d = d.minusDays(1)) days++;
        return days;
    }

    /** Reads the "file" part of a multipart body and keeps it, as POST uploads does. */
    static JSONObject upload(ApiServer server, ApiServer.Call call) throws Exception {
        String type = call.request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new ApiServer.Fail(400, "请用 multipart 上传");
        MultipartReader reader = new MultipartReader(new Buffer().write(call.raw), type.substring(at + 9));
        for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
            String disposition = part.headers().get("Content-Disposition");
            if (disposition == null || !disposition.contains("name=\"file\"")) continue;
            byte[] bytes = part.body().readByteArray();
            if (bytes.length == 0) throw new ApiServer.Fail(400, "文件是空的");
            String partType = part.headers().get("Content-Type");
            String path = server.keep("document", partType == null ? "application/octet-stream" : partType, bytes);
            return new JSONObject().put("url", server.urlOf(path)).put("path", path);
        }
        throw new ApiServer.Fail(400, "没有 file 这一项");
    }

    static void register(ApiServer server) {
        Store store = server.store;
        ProfileApi s = of(store);
        synchronized (store) {
            try {
                s.plans.add(new JSONObject().put("id", 1).put("name", "月度会员").put("level", 1).put("duration_days", 30)
                        .put("price", 12.0).put("original_price", 15.0).put("description", "内容免审核、会员标识"));
                s.plans.add(new JSONObject().put("id", 2).put("name", "年度会员").put("level", 2).put("duration_days", 365)
                        .put("price", 98.0).put("original_price", 180.0).put("description", "月度会员的全部特权，全年有效"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        // ---- profiles, follows, blocks ----

        server.on("GET", "users/{}", false, call -> {
            Store.User u = other(store, call);
            JSONObject out = UsersApi.userJson(store, u);
            synchronized (store) {
                Store.User me = call.user;
                out.put("phone", "").put("email", "").put("is_followed", me != null && me.following.contains(u.id))
                        .put("is_follower", me != null && u.following.contains(me.id))
                        .put("is_mutual", me != null && me.following.contains(u.id) && u.following.contains(me.id))
                        .put("is_blocked", me != null && me.blocked.contains(u.id))
                        .put("blocked_me", me != null && u.blocked.contains(me.id));
                ShopsApi.profileCounts(server, u.id, out);
            }
            return out;
        });

        server.on("GET", "users/{}/posts", false, call -> {
            long id = other(store, call).id;
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject p : store.posts) {
                    if (p.optLong("user_id") == id && "normal".equals(p.optString("status", "normal"))) list.add(p);
                }
            }
            list.sort(StartApi.NEWEST);
            return ApiServer.page(call, list, 20);
        });

        ApiServer.Handler follow = call -> {
            Store.User me = call.user, u = other(store, call);
            synchronized (store) {
                if (call.method.equals("POST")) {
                    if (u.id == me.id) throw new ApiServer.Fail(400, "不能关注自己");
                    if (me.blocked.contains(u.id) || u.blocked.contains(me.id)) throw new ApiServer.Fail(403, "你们之间有拉黑，不能关注");
                    me.following.add(u.id);
                } else {
                    me.following.remove(u.id);
                }
                return new JSONObject().put("is_followed", me.following.contains(u.id)).put("follower_count", followers(store, u.id));
            }
        };
        server.on("POST", "users/{}/follow", true, follow);
        server.on("DELETE", "users/{}/follow", true, follow);

        server.on("POST", "users/{}/block", true, call -> {
            Store.User me = call.user, u = other(store, call);
            if (u.id == me.id) throw new ApiServer.Fail(400, "不能拉黑自己");
            synchronized (store) {
                me.blocked.add(u.id);
                me.following.remove(u.id);
                u.following.remove(me.id);
            }
            return new JSONObject().put("blocked", true);
        });

        ApiServer.Handler followList = call -> {
            Store.User u = other(store, call);
            List<JSONObject> list = new ArrayList<>();
            boolean followersList = call.path.endsWith("/followers");
            synchronized (store) {
                for (Store.User x : store.allUsers()) {
                    boolean in = call.path.endsWith("/friends") ? u.following.contains(x.id) && x.following.contains(u.id)
                            : followersList ? x.following.contains(u.id) : u.following.contains(x.id);
                    if (in) list.add(row(call.user, x));
                }
            }
            return ApiServer.page(call, list, 50);
        };
        server.on("GET", "users/{}/following", false, followList);
        server.on("GET", "users/{}/followers", false, followList);
        server.on("GET", "users/{}/friends", true, followList);

        server.on("DELETE", "users/me/followers/{}", true, call -> {
            Store.User u = store.byId(call.arg(0));
            if (u == null || !u.following.contains(call.user.id)) throw new ApiServer.Fail(404, "TA 不是你的粉丝");
            synchronized (store) {
                u.following.remove(call.user.id);
            }
            return new JSONObject().put("removed", true);
        });

        server.on("GET", "users/me/history", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject h : s.history) {
                    if (h.optLong("user_id") == call.user.id) list.add(0, h);
                }
            }
            return ApiServer.page(call, list, 50);
        });
        server.on("DELETE", "users/me/history/{}", true, call -> {
            synchronized (store) {
                if (!s.history.removeIf(h -> h.optLong("user_id") == call.user.id && h.optLong("id") == call.arg(0))) {
                    throw new ApiServer.Fail(404, "记录不存在");
                }
            }
            return new JSONObject().put("deleted", true);
        });
        server.on("DELETE", "users/me/history", true, call -> {
            synchronized (store) {
                s.history.removeIf(h -> h.optLong("user_id") == call.user.id);
            }
            return new JSONObject().put("deleted", true);
        });

        // ---- check-in ----

        server.on("POST", "checkin", true, call -> {
            Store.User u = call.user;
            String today = LocalDate.now().toString();
            synchronized (store) {
                if (u.checkins.contains(today)) throw new ApiServer.Fail(409, "今天已经签到过了");
                u.checkins.add(today);
                int days = streak(u, LocalDate.now());
                u.points += BASE_REWARD;
                s.checkinLog.add(new JSONObject().put("user_id", u.id).put("checkin_date", today).put("reward", BASE_REWARD)
                        .put("continuous_days", days).put("is_repair", false).put("created_at", now()));
                return new JSONObject().put("reward", BASE_REWARD).put("points", u.points).put("continuous_days", days);
            }
        });

        server.on("POST", "checkin/repair", true, call -> {
            Store.User u = call.user;
            LocalDate day;
            try {
                day = LocalDate.parse(call.body.optString("date"));
            } catch (Exception e) {
                throw new ApiServer.Fail(400, "日期格式不对");
            }
            synchronized (store) {
                if (!day.isBefore(LocalDate.now())) throw new ApiServer.Fail(400, "只能补签以前的日子");
                if (u.checkins.contains(day.toString())) throw new ApiServer.Fail(409, "这天已经签到过了");
                if (u.repairCards <= 0) throw new ApiServer.Fail(400, "补签卡不足");
                u.repairCards--;
                u.checkins.add(day.toString());
                s.checkinLog.add(new JSONObject().put("user_id", u.id).put("checkin_date", day.toString()).put("reward", 0)
                        .put("continuous_days", streak(u, day)).put("is_repair", true).put("created_at", now()));
                return new JSONObject().put("message", "补签成功，剩余补签卡 " + u.repairCards + " 张");
            }
        });

        server.on("GET", "checkin/history", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject r : s.checkinLog) {
                    if (r.optLong("user_id") == call.user.id && r.optString("checkin_date").startsWith(call.q("month", ""))) list.add(0, r);
                }
            }
            return ApiServer.page(call, list, 50);
        });

        // ---- tasks and achievements ----

        server.on("GET", "tasks", true, call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (JSONObject t : s.tasks) out.put(task(store, s, t, call.user));
            }
            return out;
        });

        server.on("POST", "tasks/{}/claim", true, call -> {
            synchronized (store) {
                JSONObject t = task(store, s, find(s.tasks, call.arg(0), "任务"), call.user);
                if (t.getBoolean("reward_claimed")) throw new ApiServer.Fail(409, "奖励已经领过了");
                if (t.getInt("progress") < t.getInt("condition_value")) throw new ApiServer.Fail(400, "任务还没完成");
                s.claimed.add(call.user.id + "/" + t.getLong("id"));
                int reward = t.getInt("reward_value");
                if ("points".equals(t.optString("reward_type"))) call.user.points += reward;
                else call.user.repairCards += reward;
                return new JSONObject().put("reward", reward).put("points", call.user.points);
            }
        });

        ApiServer.Handler achievementList = call -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (JSONObject a : s.achievements) {
                    boolean unlocked = progress(store, call.user, a.optString("condition_type")) >= a.optInt("condition_value");
                    if (call.path.endsWith("unlocked") && !unlocked) continue;
                    out.put(new JSONObject(a.toString()).put("unlocked", unlocked));
                }
            }
            return out;
        };
        server.on("GET", "achievements", true, achievementList);
        server.on("GET", "achievements/unlocked", true, achievementList);

        // ---- VIP (the billing stand-in answers unpaid) ----

        server.on("GET", "vip/status", true, call -> vipStatus(call.user));

        server.on("GET", "vip/privileges", true, call -> {
            boolean vip = vipStatus(call.user).getBoolean("active");
            JSONArray out = new JSONArray();
            String[][] list = {{"no_review", "内容免审核", "post"}, {"badge", "会员标识", "profile"}, {"repair_card", "每月补签卡", "checkin"}};
            for (String[] p : list) out.put(new JSONObject().put("code", p[0]).put("name", p[1]).put("scope", p[2]).put("available", vip));
            return out;
        });

        server.on("GET", "vip/plans", false, call -> {
            synchronized (store) {
                return new JSONArray(s.plans);
            }
        });

        ApiServer.Handler purchase = call -> {
            Store.User u = call.user;
            synchronized (store) {
                JSONObject plan = find(s.plans, call.body.optLong("plan_id"), "套餐");
                boolean active = vipStatus(u).getBoolean("active");
                if (call.path.equals("vip/renew") && !active) throw new ApiServer.Fail(400, "还没有开通会员，不能续费");
                if (!s.paid.remove(u.id)) throw new ApiServer.Fail(402, "支付未完成，会员未开通");
                Instant from = active ? Instant.parse(u.vipExpiresAt) : Instant.now();
                u.vipLevel = Math.max(active ? u.vipLevel : 0, plan.getInt("level"));
                u.vipExpiresAt = from.plusSeconds(86400L * plan.getInt("duration_days")).toString();
                return new JSONObject().put("status", "paid").put("vip_level", u.vipLevel).put("expires_at", u.vipExpiresAt);
            }
        };
        server.on("POST", "vip/purchase", true, purchase);
        server.on("POST", "vip/renew", true, purchase);

        // ---- cards ----

        server.on("GET", "card/records", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject r : s.cardRecords) {
                    if (r.optLong("user_id") == call.user.id) list.add(0, r);
                }
            }
            return ApiServer.page(call, list, 50);
        });

        server.on("POST", "card/redeem", true, call -> {
            String no = call.body.optString("card_no").trim();
            synchronized (store) {
                JSONObject card = s.cards.get(no);
                if (card == null) throw new ApiServer.Fail(404, "卡密不存在");
                if (card.optLong("used_by") > 0) throw new ApiServer.Fail(409, "这张卡密已经被使用");
                int value = card.getInt("reward_value");
                boolean points = "points".equals(card.getString("reward_type"));
                if (points) call.user.points += value;
                else call.user.repairCards += value;
                card.put("used_by", call.user.id);
                String label = points ? "积分" : "补签卡";
                s.cardRecords.add(new JSONObject().put("user_id", call.user.id).put("card_no", no)
                        .put("batch_name", card.getString("batch_name")).put("reward_type", card.getString("reward_type"))
                        .put("reward_type_label", label).put("reward_value", value).put("redeemed_at", now()));
                return new JSONObject().put("reward_summary", "兑换成功：" + label + " +" + value).put("points", call.user.points);
            }
        });

        // ---- points mall ----

        server.on("GET", "points-mall/categories", false, call -> {
            synchronized (store) {
                return new JSONArray(s.categories);
            }
        });

        server.on("GET", "points-mall/products", false, call -> {
            List<JSONObject> list = new ArrayList<>();
            long category = call.qi("category_id", 0);
            synchronized (store) {
                for (JSONObject p : s.products) {
                    if ("on_sale".equals(p.optString("status")) && (category == 0 || p.optLong("category_id") == category)) {
                        list.add(product(s, p, call.user));
                    }
                }
            }
            return ApiServer.page(call, list, 20);
        });

        server.on("GET", "points-mall/products/{}", false, call -> {
            synchronized (store) {
                return product(s, find(s.products, call.arg(0), "商品"), call.user);
            }
        });

        server.on("POST", "points-mall/exchange", true, call -> {
            Store.User u = call.user;
            JSONObject b = call.body;
            int quantity = b.optInt("quantity", 1);
            synchronized (store) {
                JSONObject p = product(s, find(s.products, b.optLong("product_id"), "商品"), u);
                int total = p.getInt("points_price") * quantity;
                boolean physical = !"virtual".equals(p.optString("type")) || p.optBoolean("requires_address");
                if (quantity < 1) return fail(400, 16008, "兑换数量不对");
                if (!"on_sale".equals(p.optString("status"))) return fail(400, 16002, "商品已下架");
                if (p.getInt("stock") < quantity) return fail(400, 16004, "商品已兑完");
                int limit = p.optInt("exchange_limit");
                if (limit > 0 && p.getInt("exchange_count") + quantity > limit) return fail(400, 16005, "超过每人限兑数量");
                if (u.points < total) return fail(400, 16003, "积分不足");
                String name = b.optString("receiver_name").trim(), phone = b.optString("receiver_phone").trim(),
                        address = b.optString("receiver_address").trim();
                if (physical && (name.isEmpty() || phone.isEmpty() || address.isEmpty())) return fail(400, 16010, "收货信息不完整");
                if (physical && !phone.matches("^1\\d{10}$")) return fail(400, 16011, "手机号格式不对");
                u.points -= total;
                JSONObject stored = find(s.products, p.getLong("id"), "商品");
                stored.put("stock", stored.getInt("stock") - quantity);
                long id = store.newId();
                String status = physical ? "pending" : "completed";
                String fulfillment = physical ? "" : p.optString("ship_note", "已发放到账户");
                JSONObject order = new JSONObject().put("id", id).put("user_id", u.id).put("order_no", "PM" + id)
                        .put("product_id", p.getLong("id")).put("product_title", p.optString("title"))
                        .put("product_image", p.optString("image_url")).put("product_type", p.optString("type"))
                        .put("status", status).put("created_at", now()).put("points_price", p.getInt("points_price"))
                        .put("quantity", quantity).put("total_points", total).put("receiver_name", name)
                        .put("receiver_phone", phone).put("receiver_address", address).put("fulfillment", fulfillment)
                        .put("completed_at", physical ? "" : now());
                s.orders.add(order);
                return new JSONObject().put("order_id", id).put("order_no", "PM" + id).put("status", status)
                        .put("product_title", p.optString("title")).put("quantity", quantity).put("total_points", total)
                        .put("balance", u.points).put("fulfillment", fulfillment)
                        .put("receiver", new JSONObject().put("name", name).put("phone", phone).put("address", address));
            }
        });

        server.on("GET", "points-mall/orders", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            String status = call.q("status", "");
            synchronized (store) {
                for (JSONObject o : s.orders) {
                    if (o.optLong("user_id") == call.user.id && (status.isEmpty() || status.equals(o.optString("status")))) list.add(0, o);
                }
            }
            return ApiServer.page(call, list, 20);
        });

        server.on("POST", "points-mall/orders/{}/{}", true, call -> {
            synchronized (store) {
                JSONObject o = find(s.orders, call.arg(0), "订单");
                if (o.optLong("user_id") != call.user.id) throw new ApiServer.Fail(404, "订单不存在");
                boolean cancel = call.args.get(1).equals("cancel");
                if (!cancel && !call.args.get(1).equals("confirm")) throw new ApiServer.Fail(404, "没有这个接口");
                if (!o.optString("status").equals(cancel ? "pending" : "shipped")) throw new ApiServer.Fail(409, "订单当前状态不能这样操作");
                o.put("status", cancel ? "cancelled" : "completed").put(cancel ? "cancelled_at" : "completed_at", now());
                if (cancel) {
                    call.user.points += o.getInt("total_points");
                    JSONObject p = find(s.products, o.getLong("product_id"), "商品");
                    p.put("stock", p.getInt("stock") + o.getInt("quantity"));
                }
                return o;
            }
        });

        // ---- invite ----

        server.on("GET", "invite/code", true, call -> invite(server, store, call.user));

        server.on("POST", "invite/code", true, call -> {
            if (!call.body.optString("code").isEmpty()) return fail(400, 17006, "服务端未开启自定义邀请码");
            synchronized (store) {
                String code;
                do {
                    code = Long.toString(System.nanoTime() % 2_000_000_000L + 100_000_000L, 36).toUpperCase();
                } while (store.byInviteCode(code) != null);
                call.user.inviteCode = code;
            }
            return invite(server, store, call.user);
        });

        server.on("GET", "invite/records", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (Store.User x : store.allUsers()) {
                    if (x.invitedBy == call.user.id) {
                        list.add(0, new JSONObject().put("invitee_id", x.id).put("invitee_name", x.nickname)
                                .put("registered_at", x.createdAt).put("rewarded", s.rewardedInvitees.contains(x.id)));
                    }
                }
            }
            return ApiServer.page(call, list, 50);
        });

        server.on("POST", "invite/use", true, call -> {
            Store.User u = call.user, inviter = store.byInviteCode(call.body.optString("code").trim());
            if (inviter == null) throw new ApiServer.Fail(400, "邀请码无效");
            if (inviter.id == u.id) throw new ApiServer.Fail(400, "不能填写自己的邀请码");
            synchronized (store) {
                if (u.invitedBy > 0) throw new ApiServer.Fail(409, "你已经填写过邀请码");
                u.invitedBy = inviter.id;
                u.points += INVITEE_REWARD;
                inviter.points += INVITER_REWARD;
                s.rewardedInvitees.add(u.id);
            }
            return new JSONObject().put("inviter_id", inviter.id).put("reward", INVITEE_REWARD);
        });

        // ---- feedback ----

        server.on("POST", "feedback", true, call -> {
            JSONObject b = call.body;
            String type = b.optString("type"), content = b.optString("content").trim();
            if (!FEEDBACK_TYPES.containsKey(type)) throw new ApiServer.Fail(400, "反馈类型不对");
            if (content.isEmpty() || content.length() > 1000) throw new ApiServer.Fail(400, "反馈内容应为 1 到 1000 字");
            JSONObject f = new JSONObject().put("id", store.newId()).put("user_id", call.user.id).put("type", type)
                    .put("type_label", FEEDBACK_TYPES.get(type)).put("content", content).put("contact", b.optString("contact"))
                    .put("images", b.optJSONArray("images") == null ? new JSONArray() : b.getJSONArray("images"))
                    .put("status", "pending").put("reply", "").put("replied_at", "").put("read_at", "")
                    .put("created_at", now()).put("updated_at", now());
            synchronized (store) {
                s.feedback.add(f);
            }
            return f;
        });

        server.on("GET", "feedback/mine", true, call -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                for (JSONObject f : s.feedback) {
                    if (f.optLong("user_id") == call.user.id) list.add(0, f);
                }
            }
            return ApiServer.page(call, list, 100);
        });

        server.on("GET", "feedback/{}", true, call -> {
            synchronized (store) {
                JSONObject f = find(s.feedback, call.arg(0), "反馈");
                if (f.optLong("user_id") != call.user.id) throw new ApiServer.Fail(404, "反馈不存在");
                return f;
            }
        });

        server.on("POST", "feedback/{}/read", true, call -> {
            synchronized (store) {
                JSONObject f = find(s.feedback, call.arg(0), "反馈");
                if (f.optLong("user_id") != call.user.id) throw new ApiServer.Fail(404, "反馈不存在");
                return f.put("read_at", now());
            }
        });

        // ---- help ----

        server.on("GET", "help/articles", false, call -> {
            int page = Math.max(1, call.qi("page", 1)), limit = Math.max(1, Math.min(100, call.qi("limit", 20)));
            String category = call.q("category", "");
            JSONArray categories = new JSONArray();
            List<JSONObject> list = new ArrayList<>();
            synchronized (store) {
                Set<String> seen = new HashSet<>();
                for (JSONObject a : s.articles) {
                    if (seen.add(a.getString("category"))) {
                        categories.put(new JSONObject().put("code", a.getString("category")).put("label", a.getString("category_label")));
                    }
                    if (category.isEmpty() || category.equals(a.getString("category"))) list.add(a);
                }
            }
            list.sort((x, y) -> x.optInt("sort_order") - y.optInt("sort_order"));
            return new JSONObject().put("page", page).put("limit", limit).put("total", list.size())
                    .put("categories", categories).put("items", ApiServer.page(call, list, 20))
                    .put("has_more", page * limit < list.size());
        });

        server.on("GET", "help/articles/{}", false, call -> {
            synchronized (store) {
                return find(s.articles, call.arg(0), "帮助文章");
            }
        });

        // ---- certification ----

        server.on("GET", "certifications/mine", true, call -> {
            synchronized (store) {
                JSONObject c = s.certifications.get(call.user.id);
                return c == null ? new JSONObject().put("status", "none") : c;
            }
        });

        server.on("POST", "certifications/documents", true, call -> upload(server, call));

        server.on("POST", "certifications", true, call -> {
            JSONObject b = call.body;
            String type = b.optString("type");
            if (!Set.of("personal", "enterprise", "institution").contains(type)) throw new ApiServer.Fail(400, "认证类型不对");
            if (!b.optBoolean("consent")) throw new ApiServer.Fail(400, "请先同意敏感个人信息处理告知");
            List<String> need = new ArrayList<>(List.of("real_name", "id_number", "contact_phone", "id_card_front", "id_card_back", "business_license"));
            if (!type.equals("personal")) need.addAll(List.of("company_name", "credit_code"));
            for (String key : need) {
                if (b.optString(key).trim().isEmpty()) throw new ApiServer.Fail(400, "缺少 " + key);
            }
            if (!b.optString("id_number").matches("^\\d{17}[\\dXx]$")) throw new ApiServer.Fail(400, "身份证号格式不对");
            synchronized (store) {
                JSONObject old = s.certifications.get(call.user.id);
                if (old != null && Set.of("pending", "approved").contains(old.optString("status"))) {
                    throw new ApiServer.Fail(409, "已有认证申请在审核中或已通过");
                }
                JSONObject c = new JSONObject().put("id", store.newId()).put("user_id", call.user.id).put("type", type)
                        .put("status", "pending").put("documents", new JSONObject().put("id_card_front", true)
                                .put("id_card_back", true).put("business_license", true))
                        .put("reject_reason", "").put("reviewed_at", "").put("created_at", now()).put("updated_at", now())
                        .put("consent_version", "1").put("consented_at", now()).put("can_shop", false).put("can_job", false);
                for (String key : List.of("real_name", "id_number", "contact_phone", "company_name", "credit_code")) {
                    c.put(key, b.optString(key).trim());
                }
                s.certifications.put(call.user.id, c);
                return c;
            }
        });

        server.on("DELETE", "certifications/mine", true, call -> {
            synchronized (store) {
                JSONObject c = s.certifications.get(call.user.id);
                if (c == null || !"pending".equals(c.optString("status"))) throw new ApiServer.Fail(409, "只有审核中的申请可以撤回");
                s.certifications.remove(call.user.id);
            }
            return new JSONObject().put("deleted", true);
        });
    }

    static JSONObject task(Store store, ProfileApi s, JSONObject t, Store.User u) throws Exception {
        String type = t.optString("condition_type");
        int progress = type.isEmpty() ? t.optInt("progress") : Math.min(progress(store, u, type), t.optInt("condition_value"));
        boolean claimed = s.claimed.contains(u.id + "/" + t.optLong("id"));
        boolean done = progress >= t.optInt("condition_value");
        return new JSONObject(t.toString()).put("progress", progress).put("reward_claimed", claimed)
                .put("status", claimed ? "claimed" : done ? "completed" : "in_progress");
    }

    static JSONObject vipStatus(Store.User u) throws Exception {
        boolean active = u.vipLevel > 0 && !u.vipExpiresAt.isEmpty() && Instant.parse(u.vipExpiresAt).isAfter(Instant.now());
        long daysLeft = active ? (Instant.parse(u.vipExpiresAt).getEpochSecond() - Instant.now().getEpochSecond()) / 86400 : 0;
        return new JSONObject().put("level", active ? u.vipLevel : 0).put("active", active)
                .put("expires_at", active ? u.vipExpiresAt : "").put("days_left", daysLeft).put("auto_downgrade_on_expire", true)
                .put("next_level", active ? u.vipLevel + 1 : 1).put("purchase_enabled", true);
    }

    static JSONObject product(ProfileApi s, JSONObject p, Store.User u) throws Exception {
        int count = 0;
        for (JSONObject o : s.orders) {
            if (u != null && o.optLong("user_id") == u.id && o.optLong("product_id") == p.optLong("id")
                    && !"cancelled".equals(o.optString("status"))) {
                count += o.optInt("quantity");
            }
        }
        return new JSONObject(p.toString()).put("exchange_count", count);
    }

    static JSONObject invite(ApiServer server, Store store, Store.User u) throws Exception {
        int count = 0;
        for (Store.User x : store.allUsers()) {
            if (x.invitedBy == u.id) count++;
        }
        return new JSONObject().put("invite_code", u.inviteCode).put("invite_url", server.urlOf("invite/" + u.inviteCode))
                .put("invited_count", count).put("inviter_reward", INVITER_REWARD).put("invitee_reward", INVITEE_REWARD)
                .put("custom_code_enabled", false).put("inviter_id", u.invitedBy);
    }

    // ---- seeding for tests and runs ----

    /** Another registered user (as a first sign-in by code makes one). */
    public static Store.User addUser(ApiServer server, String phone, String nickname) {
        Store.User u = server.store.register(phone);
        u.nickname = nickname;
        return u;
    }

    /** A test's own payment: the user's next VIP purchase or renewal goes through. */
    public static void payNextPurchase(ApiServer server, Store.User u) {
        synchronized (server.store) {
            of(server.store).paid.add(u.id);
        }
    }

    /** A task; its progress is counted from condition type "checkin", "follow" or "post". */
    public static JSONObject addTask(ApiServer server, String title, String conditionType, int conditionValue, int points) throws Exception {
        JSONObject t = new JSONObject().put("id", server.store.newId()).put("title", title).put("description", title)
                .put("type", "daily").put("condition_type", conditionType).put("condition_value", conditionValue)
                .put("reward_type", "points").put("reward_value", points).put("completed_at", "");
        synchronized (server.store) {
            of(server.store).tasks.add(t);
        }
        return t;
    }

    /** An achievement, unlocked when the user's count of conditionType reaches conditionValue. */
    public static JSONObject addAchievement(ApiServer server, String title, String conditionType, int conditionValue) throws Exception {
        JSONObject a = new JSONObject().put("id", server.store.newId()).put("title", title).put("description", title)
                .put("icon", "").put("condition_type", conditionType).put("condition_value", conditionValue)
                .put("reward_type", "points").put("reward_value", 10).put("unlocked_at", "").put("hidden", false);
        synchronized (server.store) {
            of(server.store).achievements.add(a);
        }
        return a;
    }

    /** A card key worth value of rewardType ("points" or "repair_card"). */
    public static void addCard(ApiServer server, String cardNo, String rewardType, int value) throws Exception {
        synchronized (server.store) {
            of(server.store).cards.put(cardNo, new JSONObject().put("card_no", cardNo).put("batch_name", "测试批次")
                    .put("reward_type", rewardType).put("reward_value", value).put("used_by", 0));
        }
    }

    public static JSONObject addMallCategory(ApiServer server, String name) throws Exception {
        JSONObject c = new JSONObject().put("id", server.store.newId()).put("name", name).put("parent_id", 0).put("sort_order", 0);
        synchronized (server.store) {
            of(server.store).categories.add(c);
        }
        return c;
    }

    /** A mall product on sale; type "virtual" or "physical". */
    public static JSONObject addMallProduct(ApiServer server, JSONObject category, String title, String type, int price, int stock)
            throws Exception {
        JSONObject p = new JSONObject().put("id", server.store.newId()).put("title", title).put("description", title)
                .put("ship_note", "virtual".equals(type) ? "兑换后自动发放" : "7 天内发货").put("image_url", "")
                .put("category_id", category.getLong("id")).put("category_name", category.getString("name")).put("type", type)
                .put("status", "on_sale").put("points_price", price).put("stock", stock).put("exchange_limit", 0)
                .put("requires_address", !"virtual".equals(type));
        synchronized (server.store) {
            of(server.store).products.add(p);
        }
        return p;
    }

    public static JSONObject addHelpArticle(ApiServer server, String category, String label, String title, String content)
            throws Exception {
        JSONObject a = new JSONObject().put("id", server.store.newId()).put("category", category).put("category_label", label)
                .put("title", title).put("content", content).put("sort_order", 0).put("updated_at", now());
        synchronized (server.store) {
            of(server.store).articles.add(a);
        }
        return a;
    }

    /** A post u opened (the post detail's call adds it; users/me/history lists it, once, as last opened). */
    public static void addHistory(ApiServer server, Store.User u, JSONObject post) throws Exception {
        synchronized (server.store) {
            of(server.store).history.removeIf(h -> h.optLong("user_id") == u.id && h.optLong("post_id") == post.optLong("id"));
            of(server.store).history.add(new JSONObject().put("id", server.store.newId()).put("user_id", u.id)
                    .put("post_id", post.optLong("id")).put("target_type", "post").put("created_at", now())
                    .put("post", post));
        }
    }

    /** A feedback of u, answered with reply (as the support staff does) when reply is not empty. */
    public static JSONObject addFeedback(ApiServer server, Store.User u, String content, String reply) throws Exception {
        JSONObject f = new JSONObject().put("id", server.store.newId()).put("user_id", u.id).put("type", "bug")
                .put("type_label", FEEDBACK_TYPES.get("bug")).put("content", content).put("contact", "").put("images", new JSONArray())
                .put("status", reply.isEmpty() ? "pending" : "replied").put("reply", reply).put("replied_at", reply.isEmpty() ? "" : now())
                .put("read_at", "").put("created_at", now()).put("updated_at", now());
        synchronized (server.store) {
            of(server.store).feedback.add(f);
        }
        return f;
    }

    /** The user's certification, or null. */
    public static JSONObject certificationOf(ApiServer server, Store.User u) {
        synchronized (server.store) {
            return of(server.store).certifications.get(u.id);
        }
    }

    /** The user's mall orders and feedback, newest last. */
    public static List<JSONObject> ordersOf(ApiServer server, Store.User u) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (server.store) {
            for (JSONObject o : of(server.store).orders) {
                if (o.optLong("user_id") == u.id) list.add(o);
            }
        }
        return list;
    }

    public static List<JSONObject> feedbackOf(ApiServer server, Store.User u) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (server.store) {
            for (JSONObject f : of(server.store).feedback) {
                if (f.optLong("user_id") == u.id) list.add(f);
            }
        }
        return list;
    }
}
