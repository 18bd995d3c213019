/*
 * Extends ConstraintWidget with a four-slot children array and a count of used slots; reset does
 * nothing.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

public abstract class ChildrenLayout extends ConstraintWidget {

    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    public void reset() {
    }
}
