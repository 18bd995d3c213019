package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.app.Activity;
import android.content.Intent;

import com.galvoto.quanzi.model.Auth;
import com.galvoto.quanzi.model.User;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.SetPasswordActivity;

import org.json.JSONObject;

/**
 * Login results. On the login screen it answers the login request (kind 0 password, kind 1
 * verification code): the tokens and the basic user are stored, a new account without password
 * goes on to set one, and the screen closes with RESULT_OK. On the confession detail screen it
 * receives the result of the login screen and reloads once the user came back logged in.
 */
public final class LoginResultCallback implements ResponseCallback, DialogCallback, ActivityResultCallback {
    public final LoginActivity loginActivity;
    public final ConfessionDetailActivity confessionActivity;
    public final byte kind;

    public LoginResultCallback(LoginActivity activity, byte kind) {
        this.loginActivity = activity;
        this.confessionActivity = null;
        this.kind = kind;
    }

    public LoginResultCallback(ConfessionDetailActivity activity) {
        this.loginActivity = null;
        this.confessionActivity = activity;
        this.kind = 0;
    }

    /** Result of the login screen opened from the confession detail screen. */
    @Override
    public void onResult(Object result) {
        ConfessionDetailActivity act = confessionActivity;
        if (act == null || !act.isAlive()) return;
        ActivityResultWrapper wrapper = (ActivityResultWrapper) result;
        // -1 is Activity.RESULT_OK: liked/favorited state depends on the user, so both reload.
        if (wrapper.resultCode == -1) {
            act.loadConfession();
            act.loadComments();
        }
    }

    @Override
    public void onSuccess(Object result) {
        LoginActivity act = loginActivity;
        if (act.isFinishing() || act.isDestroyed()) return;
        Auth auth = result instanceof Auth ? (Auth) result : Auth.from((JSONObject) result);
        if (!auth.ok()) {
            act.setSubmitting(false);
            TipBar.showTip(act, "登录失败，请稍后重试");
            return;
        }
        SessionManager session = SessionManager.getInstance(act);
        session.saveTokens(auth.accessToken, auth.refreshToken);
        User user = new User();
        user.id = auth.userId;
        user.nickname = auth.nickname;
        user.avatar = auth.avatar;
        user.vipLevel = auth.vipLevel;
        session.saveUser(user);
        // A code login that created the account may still need a password.
        if (auth.canSetupPassword()) {
            Intent intent = new Intent(act, SetPasswordActivity.class);
            intent.putExtra("setup_token", auth.setupToken);
            intent.putExtra("auto_registered", auth.autoRegistered);
            intent.putExtra("account", act.pendingAccount);
            act.startActivity(intent);
        } else {
            TipBar.showTip(act, auth.autoRegistered ? "注册成功，欢迎加入" : "登录成功");
        }
        act.setResult(Activity.RESULT_OK);
        act.finish();
    }

    @Override
    public void onError(String message) {
        LoginActivity act = loginActivity;
        if (act.isFinishing() || act.isDestroyed()) return;
        act.setSubmitting(false);
        TipBar.showTip(act, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
