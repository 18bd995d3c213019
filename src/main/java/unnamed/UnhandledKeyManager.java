/*
 * Searches a view tree depth-first for a view holding unhandled-key listeners, looking only at
 * views present in attachedViews. Each view's children are searched, last to first, before the
 * view itself. A view's listener list is read from a view tag.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.galvoto.quanzi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyManager {

    public static final ArrayList unhandledListeners = new ArrayList();

    public WeakHashMap attachedViews;
    public WeakReference rootView;

    public SparseArray viewTags;

    /**
     * Returns null when attachedViews is null or lacks root, which also stops the search into that
     * subtree.
     */
    public final View findUnhandledKeyTarget(View root) {
        WeakHashMap<View, Boolean> attachedViews = this.attachedViews;
        if (attachedViews == null || !attachedViews.containsKey(root)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            // Children are walked from the highest index down, and the first non-null result wins.
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                View child = vg.getChildAt(i);
                View target = findUnhandledKeyTarget(child);
                if (target != null) {
                    return target;
                }
            }
        }
        ArrayList l = (ArrayList) root.getTag(R.id.tag_unhandled_key_listeners);
        if (l != null) {
            int last = l.size() - 1;
            // For a non-empty tagged list, the last entry is null-checked and then
            // VipStatusParser.fail is called. An absent or empty list leads to null.
            if (last >= 0) {
                l.get(last).getClass();
                VipStatusParser.fail();
            }
        }
        return null;
    }
}
