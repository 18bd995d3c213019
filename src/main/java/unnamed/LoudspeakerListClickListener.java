/*
 * Handles three buttons on the loudspeaker list screen, chosen by the type byte. Type 0 closes the
 * screen. Type 1 opens the user's own loudspeaker page. Any other type opens the create page. Both
 * pages first need a signed-in session; without one, the login screen opens instead of the target
 * page.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;

public final class LoudspeakerListClickListener implements View.OnClickListener {
    public final LoudspeakerListActivity activity;
    public final byte type;

    public LoudspeakerListClickListener(LoudspeakerListActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                LoudspeakerListActivity act = activity;
                int i = LoudspeakerListActivity.DEFAULT_VALUE;
                act.finish();
                break;
            }
            case 1: {// 进"我的喇叭"页（未登录先去登录）
                LoudspeakerListActivity act = activity;
                int i = LoudspeakerListActivity.DEFAULT_VALUE;
                // Login state is checked again on every click, so signing in elsewhere takes
                // effect on the next tap.
                if (!SessionManager.getInstance(act).isLoggedIn()) {
                    act.startActivity(new Intent(act, LoginActivity.class));
                } else {
                    act.startActivity(new Intent(act, LoudspeakerMineActivity.class));
                }
                break;
            }
            default:// 发布
                LoudspeakerListActivity act = activity;
                int i2 = LoudspeakerListActivity.DEFAULT_VALUE;
                if (!SessionManager.getInstance(act).isLoggedIn()) {
                    act.startActivity(new Intent(act, LoginActivity.class));
                } else {
                    act.startActivity(new Intent(act, CreateLoudspeakerActivity.class));
                }
                break;
        }
    }
}
