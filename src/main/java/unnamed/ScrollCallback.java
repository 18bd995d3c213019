/*
 * Base RecyclerView scroll listener whose two hooks do nothing, so subclasses override only what
 * they need.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollCallback {

  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}

  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
}
