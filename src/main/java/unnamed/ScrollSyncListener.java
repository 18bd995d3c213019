/*
 * Passes the list and two fixed views to ScrollSync.sync on every scroll callback, keeping those
 * views in step with the list position; scroll state changes are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

public final class ScrollSyncListener implements AbsListView.OnScrollListener {
   public final View anchor;
   public final View target;

   public ScrollSyncListener(View anchor, View target) {
      this.anchor = anchor;
      this.target = target;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      ScrollSync.sync(view, this.anchor, this.target);
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
   }
}
