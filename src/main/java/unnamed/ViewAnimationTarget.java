package unnamed;

import android.view.View;

/**
 * The view whose visibility a show or hide animation drives (the role of AppCompat's
 * AbsActionBarView for its visibility animation listener).
 */
public class ViewAnimationTarget {
    public final View view;

    public ViewAnimationTarget(View view) {
        this.view = view;
    }
}
