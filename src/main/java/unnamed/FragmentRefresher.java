/*
 * Refresh callback that reloads the given DmFragment's list through its static reloadList each
 * time onRefresh fires.
 */
package unnamed;

import com.galvoto.quanzi.ui.DmFragment;

public final class FragmentRefresher implements ActionCallback2 {
    public final DmFragment fragment;

    public FragmentRefresher(DmFragment dmFragment) {
        this.fragment = dmFragment;
    }

    @Override
    public void onRefresh() {
        DmFragment.reloadList(this.fragment);
    }
}
