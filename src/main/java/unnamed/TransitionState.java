/*
 * Mutable record of two ViewGroups, a start point and two attachment flags, with no logic.
 */
package unnamed;

import android.view.ViewGroup;

public final class TransitionState {
  public ViewGroup fromView;

  public ViewGroup toView;

  public int startX;

  public int startY;

  public boolean wasAttached;

  public boolean wasDetached;
}
