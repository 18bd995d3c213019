/*
 * Click listener bound to one position in HomeFragment. Kind 0 forwards the click to openNoticeAt
 * and any other kind to switchTabAt; each receives the fragment, the stored position and the
 * clicked view.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.HomeFragment;

public final class HomeFragmentClickListener implements View.OnClickListener {

  public final byte kind;
  public final HomeFragment fragment;
  public final int position;

  public HomeFragmentClickListener(HomeFragment fragment, int position, byte kind) {
    this.kind = kind;
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    byte kind = this.kind;
    int position = this.position;
    HomeFragment fragment = this.fragment;
    switch (kind) {
      case 0:
        HomeFragment.openNoticeAt(fragment, position, view);
        break;
      default:
        HomeFragment.switchTabAt(fragment, position, view);
        break;
    }
  }
}
