/*
 * Each instance serves one button. The constructor that is used sets exactly one of the two
 * activity fields, and the other stays null. onClick branches first on which activity field is
 * set, then on the action byte. On the picking map, the coordinates go back to the caller through
 * setResult before the screen closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.MapActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.ShopMapActivity;

import java.util.Locale;

/**
 * Clicks on the two map screens. Map page: 0 back, 1 returns the picked point, 2 opens the
 * position in another map app. Shop map: 0 back, 1 locates the user again.
 */
public final class MapClickListener implements View.OnClickListener {
    public final MapActivity mapActivity;
    public final ShopMapActivity shopMapActivity;
    public final byte action;

    public MapClickListener(MapActivity activity, byte action) {
        this.mapActivity = activity;
        this.shopMapActivity = null;
        this.action = action;
    }

    public MapClickListener(ShopMapActivity activity, byte action) {
        this.mapActivity = null;
        this.shopMapActivity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Any code other than 0 relocates on the shop map, so a code of 2 there also calls locate.
        if (shopMapActivity != null) {
            if (action == 0) shopMapActivity.finish();
            else shopMapActivity.locate();
            return;
        }
        MapActivity act = this.mapActivity;
        // Only 0 and 1 have their own cases; 2 and any other code fall into default and open the
        // external map app.
        switch (action) {
            case 0:
                act.finish();
                return;
            case 1: {
                // Without a picked point nothing is returned and the screen stays open, with a tip
                // asking for a tap on the map.
                if (!act.hasPicked) {
                    TipBar.showTip(act, "先在地图上点一下，选个位置");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(MapActivity.EXTRA_LAT, act.pickedLat);
                data.putExtra(MapActivity.EXTRA_LNG, act.pickedLng);
                // RESULT_OK with both coordinates as extras reaches the screen that started this
                // one for a result; finish then closes it.
                act.setResult(Activity.RESULT_OK, data);
                act.finish();
                return;
            }
            default: {
                // Locale.US keeps a dot as the decimal separator inside the geo URI.
                String geo = String.format(Locale.US, "geo:%.6f,%.6f?q=%.6f,%.6f", act.lat, act.lng, act.lat, act.lng);
                RadarHomeActivity.openMapApp(act, geo);
                return;
            }
        }
    }
}
