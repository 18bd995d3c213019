/*
 * Handles a click for a RadarMineActivity by the kind fixed at construction: 0 finishes the
 * activity, and every other byte value calls its loadMine instead.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.RadarMineActivity;

public final class NavigationClickListener implements View.OnClickListener {

    /**
     * Only 0 is singled out; any other value takes the default branch.
     */
    public final byte kind;

    public final RadarMineActivity activity;

    public NavigationClickListener(RadarMineActivity activity, byte b) {
        this.kind = b;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int flag = RadarMineActivity.initialFlag;
                this.activity.finish();
                return;
            }
            default: {
                int flag = RadarMineActivity.initialFlag;
                this.activity.loadMine();
                return;
            }
        }
    }
}
