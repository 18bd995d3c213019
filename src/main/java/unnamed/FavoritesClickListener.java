/*
 * Handles two kinds of clicks on the favorites screen. Type 0 opens a sheet for naming a new
 * favorites folder, and the FavoritesCallback handles what is entered; any other type closes the
 * screen.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.FavoritesActivity;

public final class FavoritesClickListener implements View.OnClickListener {
    public final byte type;
    public final FavoritesActivity activity;

    public FavoritesClickListener(FavoritesActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                FavoritesActivity activity = this.activity;
                // The sheet starts with empty input; the Chinese strings give the title, hint and
                // "Create" button label.
                AppUpdateHelper.showInputSheet(activity, "新建收藏夹", "起个名字，方便把收藏归类", "", "创建", new FavoritesCallback(activity));
                return;
            }
            default: {
                this.activity.finish();
                return;
            }
        }
    }
}
