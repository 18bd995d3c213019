/*
 * Keeps the signed-in session in the session_v2 SharedPreferences file: an access token and a
 * refresh token, encrypted with CipherHelper on write, plus user id, nickname, avatar, VIP level
 * and points. The access token is decrypted when read. One instance is created lazily from the
 * application context and shared process-wide. Every write uses apply, so it lands in memory at
 * once and is stored on disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvoto.quanzi.model.User;

public final class SessionManager {
    public static SessionManager instance;
    public final SharedPreferences prefs;

    public SessionManager(Context context) {
        // The application context keeps the shared instance from holding on to an activity; mode 0
        // is MODE_PRIVATE.
        this.prefs = context.getApplicationContext().getSharedPreferences("session_v2", 0);
    }

    /**
     * The first caller's context builds the instance, and contexts passed later are ignored.
     */
    public static synchronized SessionManager getInstance(Context context) {
        SessionManager sessionManager;
        synchronized (SessionManager.class) {
            if (instance == null) {
                instance = new SessionManager(context);
            }
            sessionManager = instance;
        }
        return sessionManager;
    }

    public final void clear() {
        // Removes every key, tokens and profile alike.
        this.prefs.edit().clear().apply();
    }

    public final int getPoints() {
        return this.prefs.getInt("points", 0);
    }

    public final String getToken() {
        return CipherHelper.decrypt(this.prefs.getString("token", ""));
    }

    public final long getUserId() {
        return this.prefs.getLong("user_id", 0L);
    }

    public final int getVipLevel() {
        return this.prefs.getInt("vip_level", 0);
    }

    public final boolean isLoggedIn() {
        // Both a non-empty decrypted token and a positive user id are required; if either is
        // missing, the user counts as logged out.
        return !getToken().isEmpty() && getUserId() > 0;
    }

    public final void saveTokens(String str, String str2) {
        // An empty access token leaves the stored tokens as they are; an empty refresh token
        // replaces the access token but keeps the old refresh token.
        if (str.isEmpty()) {
            return;
        }
        SharedPreferences.Editor edit = this.prefs.edit().putString("token", CipherHelper.encrypt(str));
        if (!str2.isEmpty()) {
            edit.putString("refresh_token", CipherHelper.encrypt(str2));
        }
        edit.apply();
    }

    public final void saveUser(User user) {
        // All profile fields go through one editor and are applied together; nickname comes from
        // displayName().
        this.prefs.edit().putLong("user_id", user.id).putString("nickname", user.displayName()).putString("avatar", user.avatar).putInt("vip_level", user.vipLevel).putInt("points", user.points).apply();
    }
}
