/*
 * Holds a fragment manager and an id, and on performPop passes the pending record lists and the id
 * to that manager's M.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

// Deferred pop-with-id action.
public final class PopBackStackAction implements BackStackAction {
    public final androidx.fragment.app.l fragmentManager;
    public final int id;

    public PopBackStackAction(androidx.fragment.app.l fragmentManager, int id) {
        this.fragmentManager = fragmentManager;
        this.id = id;
    }

    @Override
    public final boolean performPop(ArrayList records, ArrayList isRecordPop) {
        Fragment f = fragmentManager.w;
        // With a negative id and a fragment in w, a true result from L(-1, 0) on that fragment's
        // child manager returns false at once and M is never called.
        if (f != null && id < 0 && f.getChildFragmentManager().L(-1, 0)) {
            return false;
        }
        return fragmentManager.M(records, isRecordPop, id, 1);
    }
}
