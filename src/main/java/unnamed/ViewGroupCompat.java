/*
 * Static helpers that pass each call straight to the matching ViewGroup method, covering
 * transition-group state and nested scroll axes, with no version checks or other logic.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class ViewGroupCompat
{
    public static boolean isTransitionGroup(final ViewGroup viewGroup)
    {
        return viewGroup.isTransitionGroup();
    }

    public static int getNestedScrollAxes(final ViewGroup viewGroup)
    {
        return viewGroup.getNestedScrollAxes();
    }

    public static void setTransitionGroup(final ViewGroup viewGroup, final boolean isTransitionGroup)
    {
        viewGroup.setTransitionGroup(isTransitionGroup);
    }
}
