/*
 * Acts on a target RecyclerView. Depending on J0, y and x, it either posts the view's n for the
 * next animation frame or sets F and requests a layout.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUpdater {

  public final byte type;
  public final Object target;

  public RecyclerViewUpdater(Object target, byte type) {
    this.type = type;
    this.target = target;
  }

  /**
   * 请求更新：条件满足时把 n 投递到下一动画帧执行，
   * 否则置位 F 并请求重新布局。
   */
  public void postLayoutRequest() {
    // The target is cast on each call, so a non-RecyclerView target throws ClassCastException
    // here.
    RecyclerView recyclerView = (RecyclerView) target;
    // All three conditions must hold to post. If any one is false, the call falls back to
    // requestLayout.
    if (RecyclerView.J0 && recyclerView.y && recyclerView.x) {
      recyclerView.postOnAnimation(recyclerView.n);
    } else {
      recyclerView.F = true;
      recyclerView.requestLayout();
    }
  }
}
