/*
 * Starts and cancels a group of view animations as one unit, pushing the batch's shared start
 * delay, interpolator and listener onto each AnimatorEntry before starting it. The running flag
 * gates both calls, so start is ignored while running and cancel is ignored while stopped.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class AnimatorBatch {
    public final ArrayList animators = new ArrayList();
    public Interpolator interpolator;
    public BatchListener listener;
    public final BatchUpdateListener updateListener = new BatchUpdateListener(this);
    public boolean running;
    /**
     * -1 marks that no delay is set; start only forwards values of zero or more, so an explicit 0
     * still overrides each entry's own delay.
     */
    public long startDelay = -1;

    public final void start() {
        if (!this.running) {
            ArrayList animators = this.animators;
            int size = animators.size();
            for (int i = 0; i < size; i++) {
                AnimatorEntry animatorEntry = (AnimatorEntry) animators.get(i);
                long j = this.startDelay;
                if (j >= 0) {
                    animatorEntry.setStartDelay(j);
                }
                Interpolator interpolator = this.interpolator;
                if (interpolator != null) {
                    View view = (View) animatorEntry.viewRef.get();
                    if (view != null) {
                        view.animate().setInterpolator(interpolator);
                    }
                }
                // The one shared updateListener, which holds this batch, goes on every entry, and
                // only when a batch listener is set.
                if (this.listener != null) {
                    animatorEntry.setListener(this.updateListener);
                }
                // An entry whose view reference yields null is skipped rather than stopping the
                // rest of the batch.
                View view2 = (View) animatorEntry.viewRef.get();
                if (view2 != null) {
                    view2.animate().start();
                }
            }
            this.running = true;
        }
    }

    public final void cancel() {
        if (this.running) {
            ArrayList animators = this.animators;
            int size = animators.size();
            for (int i = 0; i < size; i++) {
                ((AnimatorEntry) animators.get(i)).cancel();
            }
            this.running = false;
        }
    }
}
