/*
 * Per-chain bookkeeping for the constraint solver: the constructor fixes the owning widget, the
 * axis and the RTL flag, and the other fields start empty for callers to fill in.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public final class ChainState {
    public ConstraintWidget first;
    public ConstraintWidget last;
    public ConstraintWidget head;
    public ConstraintWidget tail;
    public ConstraintWidget next;
    public ConstraintWidget previous;
    public ArrayList widgets;
    public int count;
    public int nonVisibleCount;
    public boolean isFirstInChain;
    public boolean isLastInChain;
    public boolean hasFixedSize;
    public boolean isDefined;
    public float weight = 0.0f;
    public final ConstraintWidget owner;
    public final boolean isVertical;
    public final boolean isRtl;

    public ChainState(ConstraintWidget constraintWidget, int orientation, boolean isRtl) {
        this.owner = constraintWidget;
        // Any orientation other than 0 counts as vertical.
        this.isVertical = orientation != 0;
        this.isRtl = isRtl;
    }
}
