package unnamed;

import android.view.MenuItem;

import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.R;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Bottom navigation of MainActivity. The publish item opens the publish flow and stays unchecked;
 * every other item switches tabs and is checked.
 */
public final class MainNavListener implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public MainNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_publish) {
            activity.onPublishClicked();
            return false;
        }
        // Tab indices: board is 1, messages 2, me 3. Any other item, including home, maps to 0.
        int tab;
        if (id == R.id.nav_board) {
            tab = MainActivity.TAB_BOARD;
        } else if (id == R.id.nav_message) {
            tab = MainActivity.TAB_MESSAGE;
        } else if (id == R.id.nav_me) {
            tab = MainActivity.TAB_ME;
        } else {
            tab = MainActivity.TAB_HOME;
        }
        activity.selectTab(tab);
        return true;
    }
}
