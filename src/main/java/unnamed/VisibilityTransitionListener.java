/*
 * Listens to a transition and, in e, calls y on it with itself, removes the single view from
 * layout and makes each view in the list visible. a leads to the same e. b and f make the same two
 * calls, y and then a, with this listener, and c, d and g do nothing.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class VisibilityTransitionListener implements no1 {
    public final View view;
    public final ArrayList views;

    public VisibilityTransitionListener(View view, ArrayList views) {
        this.view = view;
        this.views = views;
    }

    @Override
    public final void a(oo1 transition) {
        e(transition);
    }

    @Override
    public final void c() {
    }

    @Override
    public final void b(oo1 transition) {
        transition.y(this);
        transition.a(this);
    }

    @Override
    public final void d() {
    }

    @Override
    public final void f(oo1 transition) {
        transition.y(this);
        transition.a(this);
    }

    @Override
    public final void g(oo1 transition) {
    }

    // Hides the view and makes the other views visible.
    @Override
    public final void e(oo1 transition) {
        transition.y(this);
        // View.GONE means the view also gives up its layout space.
        this.view.setVisibility(View.GONE);
        ArrayList viewList = this.views;
        int size = viewList.size();
        // The size is read once before the loop, so the list has to keep its length while the loop
        // runs.
        for (int i = 0; i < size; i++) {
            ((View) viewList.get(i)).setVisibility(View.VISIBLE);
        }
    }
}
