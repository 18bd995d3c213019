/*
 * Starts delayed transitions on a view-group root. It keeps a global list of roots with a
 * transition pending and a per-thread map of running transitions. beginDelayedTransition ignores a
 * root that is already pending or not yet laid out, and clones the given or default transition so
 * the shared default is not the instance used. It passes each transition already running on that
 * root to x, then registers one listener for both attach-state and pre-draw callbacks on the root.
 */
package unnamed;

import android.view.ViewGroup;

import com.galvoto.quanzi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class SceneTransitions {
    public static final fc defaultTransition = new fc();
    public static final ThreadLocal runningTransitions = new ThreadLocal();
    public static final ArrayList pendingTransitions = new ArrayList();

    public static void beginDelayedTransition(ViewGroup viewGroup, oo1 transition) {
        // isLaidOut is false before the first layout pass, so such a root gets no transition and
        // is not added to the pending list.
        if (!pendingTransitions.contains(viewGroup) && viewGroup.isLaidOut()) {
            pendingTransitions.add(viewGroup);
            if (transition == null) {
                transition = defaultTransition;
            }
            // The clone is what gets tied to this root, so the static default can be reused for
            // later roots.
            transition = transition.clone();
            ArrayList running = (ArrayList) getRunningTransitions().getOrDefault(viewGroup, null);
            // pause transitions already running on this root
            if (!(running == null || running.size() <= 0)) {
                Iterator it = running.iterator();
                while (it.hasNext()) {
                    ((oo1) it.next()).x(viewGroup);
                }
            }
            transition.i(viewGroup, true);
            // The listener is registered only when no current-scene tag is set; the tag is then
            // written as null.
            if (viewGroup.getTag(R.id.transition_current_scene) == null) {
                viewGroup.setTag(R.id.transition_current_scene, null);
                ro1 listener = new ro1();
                listener.f = transition;
                listener.g = viewGroup;
                viewGroup.addOnAttachStateChangeListener(listener);
                viewGroup.getViewTreeObserver().addOnPreDrawListener(listener);
                return;
            }
            VipStatusParser.fail();
        }
    }

    /**
     * The map is held through a WeakReference for each thread; once it has been collected, the
     * next call creates and stores a new empty map.
     */
    public static ArrayMap2 getRunningTransitions() {
        WeakReference weakReference = (WeakReference) runningTransitions.get();
        if (weakReference != null) {
            ArrayMap2 transitions = (ArrayMap2) weakReference.get();
            if (transitions != null) {
                return transitions;
            }
        }
        ArrayMap2 transitions = new ArrayMap2();
        runningTransitions.set(new WeakReference(transitions));
        return transitions;
    }
}
