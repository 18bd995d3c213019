/*
 * One click listener type serves several views of the home screen. The action byte picks which
 * static HomeFragment handler gets the fragment and the clicked view: 0 new-posts tip, 1 privacy,
 * 2 search, 3 AI chat, and any other value the publish-progress handler.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.HomeFragment;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final byte action;

    public HomeClickListener(HomeFragment homeFragment, byte action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HomeFragment.onNewPostsTipClick(this.fragment, view);
                return;
            case 1:
                HomeFragment.openPrivacy(this.fragment, view);
                return;
            case 2:
                HomeFragment.openSearch(this.fragment, view);
                return;
            case 3:
                HomeFragment.openAiChat(this.fragment, view);
                return;
            default:
                // Every action byte not matched above ends here, including negative values.
                HomeFragment.showPublishProgress(this.fragment, view);
                return;
        }
    }
}
