/*
 * Static pass-throughs to VelocityTracker's per-axis queries: the velocity on an axis, that
 * velocity for one pointer id, and whether the tracker supports an axis.
 */
package unnamed;

import android.view.VelocityTracker;

public abstract class VelocityAxisHelper {
    public static float getAxisVelocity(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.getAxisVelocity(axis);
    }

    public static float getAxisVelocityForPointer(VelocityTracker velocityTracker, int axis, int pointerId) {
        return velocityTracker.getAxisVelocity(axis, pointerId);
    }

    public static boolean isAxisSupported(VelocityTracker velocityTracker, int axis) {
        return velocityTracker.isAxisSupported(axis);
    }
}
