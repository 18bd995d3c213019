package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galvoto.quanzi.ui.LoginActivity;

/**
 * Keyboard action of the login inputs: kind 0 password, 1 code, 2 invite code. The code input
 * moves on to the invite input; the others submit.
 */
public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginActivity activity;
    public final byte kind;

    public LoginEditorActionListener(LoginActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (this.kind == 1 && activity.inviteInput != null && activity.inviteInput.getVisibility() == android.view.View.VISIBLE
                && activity.inviteInput.getText().length() == 0) {
            activity.inviteInput.requestFocus();
            return true;
        }
        activity.submitLogin();
        return true;
    }
}
