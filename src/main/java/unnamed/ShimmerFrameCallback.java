package unnamed;

import android.view.Choreographer;

import com.galvoto.quanzi.util.ShimmerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The one frame callback shared by every ShimmerView: each frame redraws the live, shown views
 * whose shimmer is on, drops collected ones, and asks for the next frame while any view is left.
 */
public final class ShimmerFrameCallback implements Choreographer.FrameCallback {

    @Override
    public void doFrame(long frameTimeNanos) {
        ShimmerView.frameScheduled = false;
        ArrayList<WeakReference<ShimmerView>> instances = ShimmerView.instances;
        boolean anyShown = false;
        for (int i = instances.size() - 1; i >= 0; i--) {
            ShimmerView view = instances.get(i).get();
            if (view == null) {
                instances.remove(i);
                continue;
            }
            if (view.shimmerOn && view.isShown()) {
                view.invalidate();
                anyShown = true;
            }
        }
        // Hidden views stop the frames; becoming visible again schedules the next one.
        if (anyShown) ShimmerView.scheduleFrame();
    }
}
