/*
 * Models one side of a layout widget that can be linked to an anchor on another widget, with a
 * margin and an optional margin used when the target's widget is gone. Connecting checks type
 * compatibility in canConnect, stores the target and registers this anchor in the target's
 * dependents set, and reset undoes both steps. The integer type is compared raw in some places and
 * through ViewUtils.toZeroBasedIndex in others. getAnchor and hasConnectedDependents read the
 * owner widget's other anchors, and ensureSolverVariable keeps one reusable solver variable per
 * anchor.
 */
package unnamed;

import android.view.View;

import java.util.HashSet;
import java.util.Iterator;

public final class ConstraintAnchor {
    public final ConstraintWidgetContainer owner;
    public final int type;
    /**
     * Anchors that currently target this one; created lazily on the first connection and shrunk by
     * their reset calls.
     */
    public HashSet dependents = null;
    public ConstraintAnchor target;
    public int margin = 0;
    /**
     * -1 means no gone margin is set; getMargin only uses values of 0 or more.
     */
    public int goneMargin = -1;
    public ConstraintSolverVar solverVariable;

    public ConstraintAnchor(ConstraintWidgetContainer constraintWidgetContainer, int type) {
        this.owner = constraintWidgetContainer;
        this.type = type;
    }

    public final void connect(ConstraintAnchor other, int margin) {
        this.connectWithMargin(other, margin, -1, false);
    }

    /**
     * A null target clears the link and still reports success. forceConnect skips the
     * compatibility check. The margin is clamped at zero, so -8 is stored as 0, while goneMargin
     * is stored unchanged.
     */
    public final boolean connectWithMargin(ConstraintAnchor other, int margin, int goneMargin, boolean forceConnect) {
        if (other == null) {
            this.reset();
            return true;
        }
        if (!forceConnect && !this.canConnect(other)) {
            return false;
        }
        this.target = other;
        // The back link into the target's dependents lets reset remove this anchor from that set
        // later.
        if (other.dependents == null) {
            other.dependents = new HashSet();
        }
        HashSet hashSet = this.target.dependents;
        hashSet.add(this);
        this.margin = margin > 0 ? margin : 0;
        this.goneMargin = goneMargin;
        return true;
    }

    /**
     * Returns 0 when this anchor's own widget is gone. Otherwise it uses goneMargin when one is
     * set and the target's widget is gone; for example, margin 16 and goneMargin 4 with a gone
     * target give 4. In all other cases it returns the plain margin.
     */
    public final int getMargin() {
        ConstraintAnchor constraintAnchor;
        if (this.owner.visibility == View.GONE) {
            return 0;
        }
        if (this.goneMargin > -1 && (constraintAnchor = this.target) != null && constraintAnchor.owner.visibility == View.GONE) {
            return this.goneMargin;
        }
        return this.margin;
    }

    /**
     * Maps zero-based indexes 1 to 4 to the owner's right, bottom, left and top anchors, where
     * index 4 falls out of the switch to the final return. Indexes 0 and 5 to 8 give null, and any
     * other index throws AssertionError.
     */
    public final ConstraintAnchor getAnchor() {
        int n = ViewUtils.toZeroBasedIndex(this.type);
        ConstraintWidgetContainer constraintWidgetContainer = this.owner;
        switch (n) {
            default: {
                throw new AssertionError(ViewUtils.getConstraintSideName(this.type));
            }
            case 7:
            case 8: 
            case 6: 
            case 5: 
            case 0: 
            {
                return null;
            }
            case 1: 
            {
                return constraintWidgetContainer.rightAnchor;
            }
            case 2: 
            {
                return constraintWidgetContainer.bottomAnchor;
            }
            case 3: 
            {
                return constraintWidgetContainer.leftAnchor;
            }
            case 4: 
        }
        return constraintWidgetContainer.topAnchor;
    }

    /**
     * Returns true as soon as one dependent's counterpart anchor, taken from getAnchor on that
     * dependent, has a target. Returns false when there are no dependents or none qualify.
     */
    public final boolean hasConnectedDependents() {
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        Iterator iterator = hashSet.iterator();
        do {
            if (!iterator.hasNext()) {
                return false;
            }
        } while (!((ConstraintAnchor)iterator.next()).getAnchor().isConnected());
        return true;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    /**
     * Anchors of the same raw type may connect, except type 6 when either widget lacks a baseline.
     * For different types the decision uses this anchor's zero-based index. Indexes 0, 5, 7 and 8
     * never connect. Indexes 1 and 3 accept raw types 2 or 4, plus 8 on a GuidelineWidget. Indexes
     * 2 and 4 accept raw types 3 or 5, plus 9 on a GuidelineWidget. Index 6 accepts anything
     * except raw types 6, 8 and 9.
     */
    public final boolean canConnect(ConstraintAnchor constraintAnchor) {
        if (constraintAnchor == null) {
            return false;
        }
        ConstraintWidgetContainer constraintWidgetContainer = constraintAnchor.owner;
        int n = constraintAnchor.type;
        int n2 = this.type;
        if (n == n2) {
            // Baselines connect only when both widgets have one
            if (n2 == 6 && (!constraintWidgetContainer.hasBaseline || !this.owner.hasBaseline)) {
                return false;
            }
            return true;
        }
        switch (ViewUtils.toZeroBasedIndex(n2)) {
            case 0:
            case 5:
            case 7:
            case 8: {
                return false;
            }
            case 1:
            case 3: {
                boolean horizontal = n == 2 || n == 4;
                if (constraintWidgetContainer instanceof GuidelineWidget) {
                    return horizontal || n == 8;
                }
                return horizontal;
            }
            case 2:
            case 4: {
                boolean vertical = n == 3 || n == 5;
                if (constraintWidgetContainer instanceof GuidelineWidget) {
                    return vertical || n == 9;
                }
                return vertical;
            }
            case 6: {
                return n != 6 && n != 8 && n != 9;
            }
            default: {
                throw new AssertionError(ViewUtils.getConstraintSideName(n2));
            }
        }
    }

    /**
     * Unregisters from the old target's dependents before dropping the target, then restores the
     * default margin of 0 and gone margin of -1.
     */
    public final void reset() {
        HashSet hashSet;
        ConstraintAnchor constraintAnchor = this.target;
        if (constraintAnchor != null && (hashSet = constraintAnchor.dependents) != null) {
            hashSet.remove(this);
        }
        this.target = null;
        this.margin = 0;
        this.goneMargin = -1;
    }

    /**
     * Reuses the existing solver variable by resetting it and only allocates one the first time.
     */
    public final void ensureSolverVariable() {
        ConstraintSolverVar constraintSolverVar = this.solverVariable;
        if (constraintSolverVar == null) {
            this.solverVariable = new ConstraintSolverVar(1);
        } else {
            constraintSolverVar.reset();
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.owner.debugName);
        stringBuilder.append(":");
        stringBuilder.append(ViewUtils.getConstraintSideName(this.type));
        return stringBuilder.toString();
    }
}
