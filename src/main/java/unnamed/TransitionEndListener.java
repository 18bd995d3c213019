/*
 * When a transition ends, removes it from the running list stored for the host's root view and
 * detaches itself so it is not called again for that transition.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionEndListener extends ListenerAdapter {
    public final TransitionHost host;
    public final ArrayMap2 runningTransitions;

    public TransitionEndListener(TransitionHost host, ArrayMap2 arrayMap2) {
        this.host = host;
        this.runningTransitions = arrayMap2;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        ViewGroup viewGroup = host.root;
        ((ArrayList) runningTransitions.getOrDefault(viewGroup, null)).remove(transition);
        transition.removeListener(this);
    }
}
