// Stand-in API server for the tests and the start command (not part of the app): its state.
package stubs;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONObject;

/**
 * What the stand-in server keeps, in memory: users, sessions (access and refresh tokens), sign-in
 * codes, legal documents, uploads, and the lists the start reads (boards, posts, announcements,
 * banners, notifications). Every method is synchronized: the server answers on several threads.
 */
public final class Store {
    static final long ACCESS_LIFETIME_MS = 2 * 60 * 60 * 1000L;
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final long CODE_RESEND_MS = 60 * 1000L;
    private final SecureRandom random = new SecureRandom();

    public static final class User {
        public long id;
        public String phone = "", email = "", nickname = "", avatar = "", bio = "", gender = "unknown";
        public String birthday = "", dmPermission = "all", role = "user", createdAt = Instant.now().toString();
        public String passwordHash = "", inviteCode = "";
        public long invitedBy;
        public int vipLevel, points, repairCards;
        public boolean personalized = true;
        public final JSONObject privacy = new JSONObject();
        public final Set<Long> followedBoards = new HashSet<>();
        public final List<String> checkins = new ArrayList<>();
        /** Ids of the users this one blocked, in the order blocked (the block list). */
        public final Set<Long> blocked = new java.util.LinkedHashSet<>();
    }

    static final class Code {
        String code;
        long sentAt;
        boolean used;
    }

    static final class Session {
        final long userId;
        long expiresAt;

        Session(long userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    public static final class Upload {
        public final String name, type;
        public final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private long nextId = 10001;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, Long> setupTokens = new HashMap<>();
    final Map<String, JSONObject> documents = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<JSONObject> boards = new ArrayList<>();
    final List<JSONObject> posts = new ArrayList<>();
    final List<JSONObject> announcements = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> notifications = new ArrayList<>();

    synchronized long newId() {
        return nextId++;
    }

    synchronized String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // ---- codes ----

    /** Makes a new 6-digit code for account and scene; throws 429 within a minute of the last one. */
    synchronized String sendCode(String account, String scene) {
        Code last = codes.get(account + "/" + scene);
        long now = System.currentTimeMillis();
        if (last != null && !last.used && now - last.sentAt < CODE_RESEND_MS) {
            throw new ApiServer.Fail(429, "验证码发送太频繁，请稍后再试");
        }
        Code code = new Code();
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.sentAt = now;
        codes.put(account + "/" + scene, code);
        return code.code;
    }

    /** Uses up a code: true if it is the last one sent for account and scene, unused and not expired. */
    synchronized boolean useCode(String account, String scene, String given) {
        Code code = codes.get(account + "/" + scene);
        if (code == null || code.used || System.currentTimeMillis() - code.sentAt > CODE_LIFETIME_MS
                || !code.code.equals(given)) {
            return false;
        }
        code.used = true;
        return true;
    }

    synchronized String lastCode(String account) {
        Code best = null;
        for (Map.Entry<String, Code> e : codes.entrySet()) {
            if (e.getKey().startsWith(account + "/") && (best == null || e.getValue().sentAt >= best.sentAt)) {
                best = e.getValue();
            }
        }
        return best == null ? "" : best.code;
    }

    // ---- users ----

    synchronized User byAccount(String account) {
        for (User u : users.values()) {
            if (!account.isEmpty() && (account.equals(u.phone) || account.equalsIgnoreCase(u.email))) return u;
        }
        return null;
    }

    synchronized User byId(long id) {
        return users.get(id);
    }

    synchronized List<User> allUsers() {
        return new ArrayList<>(users.values());
    }

    synchronized User byInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) return u;
        }
        return null;
    }

    synchronized User register(String phone) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.nickname = "用户" + u.id;
        u.inviteCode = Long.toString(u.id * 7919L, 36).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    synchronized void remove(User u) {
        users.remove(u.id);
        sessions.values().removeIf(s -> s.userId == u.id);
        refreshTokens.values().removeIf(id -> id == u.id);
    }

    static String hash(String password, long salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), Long.toString(salt).getBytes("UTF-8"), 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sessions ----

    /** A new access and refresh token pair for user. */
    synchronized String[] signIn(User user) {
        String access = newToken();
        String refresh = newToken();
        sessions.put(access, new Session(user.id, System.currentTimeMillis() + ACCESS_LIFETIME_MS));
        refreshTokens.put(refresh, user.id);
        return new String[]{access, refresh};
    }

    /** Swaps a refresh token for a new pair (the old refresh token is used up); null if unknown. */
    synchronized String[] refresh(String refreshToken) {
        Long userId = refreshTokens.remove(refreshToken);
        User user = userId == null ? null : users.get(userId);
        return user == null ? null : signIn(user);
    }

    synchronized User userOfToken(String token) {
        Session s = token.isEmpty() ? null : sessions.get(token);
        if (s == null || s.expiresAt <= System.currentTimeMillis()) return null;
        return users.get(s.userId);
    }

    synchronized void expire(String accessToken) {
        Session s = sessions.get(accessToken);
        if (s != null) s.expiresAt = 0;
    }

    synchronized String newSetupToken(User user) {
        String token = newToken();
        setupTokens.put(token, user.id);
        return token;
    }

    synchronized boolean useSetupToken(String token, User user) {
        Long id = setupTokens.get(token);
        if (id == null || id != user.id) return false;
        setupTokens.remove(token);
        return true;
    }
}
