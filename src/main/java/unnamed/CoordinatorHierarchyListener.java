/*
 * Relays child add and remove events from a ViewGroup to the listener stored in the
 * CoordinatorLayout's mOnHierarchyChangeListener field, doing nothing when that field is null. On
 * removal it first calls the layout's o with 2, then forwards.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 协调布局层级变化监听器，实现ViewGroup.OnHierarchyChangeListener
 * 用于监听子视图的添加和移除事件，并转发给CoordinatorLayout上设置的层级监听器
 */
public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
  /**
   * Supplies both the forwarding target and the o call made on removal.
   */
  public final CoordinatorLayout layout;

  public CoordinatorHierarchyListener(CoordinatorLayout layout) {
    this.layout = layout;
  }

  /**
   * 当子视图被添加时回调
   * 转发事件给自定义的HierarchyChangeListener
   *
   * @param parent 父容器
   * @param child 被添加的子视图
   */
  @Override
  public void onChildViewAdded(View parent, View child) {
    // The field is read on every event, so a listener set or cleared later applies from the next
    // callback.
    ViewGroup.OnHierarchyChangeListener listener = layout.mOnHierarchyChangeListener;
    if (listener != null) {
      listener.onChildViewAdded(parent, child);
    }
  }

  /**
   * 当子视图被移除时回调
   * 1. 通知CoordinatorLayout子视图已变化
   * 2. 转发事件给自定义的HierarchyChangeListener
   *
   * @param parent 父容器
   * @param child 被移除的子视图
   */
  @Override
  public void onChildViewRemoved(View parent, View child) {
    // 2 表示子视图被移除
    layout.o(2);
    // Read after o has run, so that call has finished before the listener sees the removal.
    ViewGroup.OnHierarchyChangeListener listener = layout.mOnHierarchyChangeListener;
    if (listener != null) {
      listener.onChildViewRemoved(parent, child);
    }
  }
}
