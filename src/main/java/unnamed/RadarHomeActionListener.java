/*
 * Click handler for RadarHomeActivity whose action byte picks one of five behaviours: open the
 * user's own items, finish, switch the mode on or off, or open publishing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.RadarHomeActivity;

public final class RadarHomeActionListener
        implements View.OnClickListener {
    /**
     * Set once at construction, so each instance handles a single action.
     */
    public final byte action;
    public final RadarHomeActivity activity;

    public RadarHomeActionListener(RadarHomeActivity radarhomeactivity, byte b) {
        action = b;
        activity = radarhomeactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                RadarHomeActivity radarhomeactivity = activity;
                // Logged-in users go to RadarMineActivity with a kind extra of "map" or "radar",
                // matching the current isMapMode; everyone else is sent to login.
                if (SessionManager.getInstance(radarhomeactivity).isLoggedIn()) {
                    if (radarhomeactivity.isMapMode) {
                        Intent intent = new Intent(radarhomeactivity, com.galvoto.quanzi.ui.RadarMineActivity.class);
                        intent.putExtra("kind", "map");
                        radarhomeactivity.startActivity(intent);
                        return;
                    } else {
                        Intent intent1 = new Intent(radarhomeactivity, com.galvoto.quanzi.ui.RadarMineActivity.class);
                        intent1.putExtra("kind", "radar");
                        radarhomeactivity.startActivity(intent1);
                        return;
                    }
                } else {
                    radarhomeactivity.startActivity(new Intent(radarhomeactivity, com.galvoto.quanzi.ui.LoginActivity.class));
                    return;
                }
            case 1:
                RadarHomeActivity radarhomeactivity1 = activity;
                radarhomeactivity1.finish();
                return;

            case 2:
                RadarHomeActivity radarhomeactivity2 = activity;
                // Actions 2 and 3 are the two mode switches, passing true for map mode and false
                // otherwise.
                radarhomeactivity2.setMapMode(true);
                return;

            case 3:
                RadarHomeActivity radarhomeactivity3 = activity;
                radarhomeactivity3.setMapMode(false);
                return;

            default:
                // Every code not listed, including 4 and negative bytes, opens the publish flow.
                RadarHomeActivity radarhomeactivity4 = activity;
                radarhomeactivity4.openPublish();
                return;
        }
    }
}
