/*
 * Holds one solver variable: its type, index and group index, a constant, two 9-float arrays and a
 * growable list of Anchor references. references[0..referenceCount) is kept compact with no
 * duplicate entries. reset returns the variable to a blank type-5 state for reuse, and clearAll
 * tells each referenced Anchor to remove the given anchor before emptying the list.
 */
package unnamed;

import java.util.Arrays;

public final class ConstraintSolverVar {

    public float constant;
    public boolean resolved;
    public int referenceCount;
    public Anchor[] references;
    public int usageCount;
    public int priority;
    public final float[] backupMatrix;
    public final float[] matrixValues;
    public boolean flagged;
    public int index;
    public int type;
    public int groupIndex;

    public ConstraintSolverVar(int i) {
        priority = 0;
        matrixValues = new float[9];
        backupMatrix = new float[9];
        references = new Anchor[16];
        referenceCount = 0;
        index = -1;
        groupIndex = -1;
        usageCount = 0;
        flagged = false;
        type = i;
    }

    /**
     * Duplicates are found by identity and ignored; when the array is full it doubles, from 16 to
     * 32 and so on.
     */
    public final void addReference(Anchor anchor) {
        for (int i = 0; i < referenceCount; i++) {
            if (references[i] == anchor) {
                return;
            }
        }
        if (referenceCount >= references.length) {
            references = Arrays.copyOf(references, references.length * 2);
        }
        references[referenceCount] = anchor;
        referenceCount += 1;
    }

    /**
     * Only the first match is removed, with later entries shifting left one slot to keep their
     * order; an absent anchor changes nothing.
     */
    public final void removeReference(Anchor anchor) {
        for (int i = 0; i < referenceCount; i++) {
            if (references[i] == anchor) {
                for (int i2 = 0; i2 < (referenceCount - 1) - i; i2++) {
                    Anchor[] anchorProviderArr = references;
                    int i3 = i + i2;
                    anchorProviderArr[i3] = anchorProviderArr[i3 + 1];
                }
                referenceCount -= 1;
                return;
            }
        }
    }

    public final void reset() {
        type = 5;
        usageCount = 0;
        index = -1;
        groupIndex = -1;
        constant = 0.0f;
        flagged = false;
        int i = referenceCount;
        // Used slots are nulled so reset drops its hold on old anchors.
        for (int i2 = 0; i2 < i; i2++) {
            references[i2] = null;
        }
        referenceCount = 0;
        priority = 0;
        resolved = false;
        Arrays.fill(backupMatrix, 0.0f);
    }

    public final void clearAll(Anchor mediaPrimary) {
        for (int i = 0; i < referenceCount; i++) {
            references[i].removeReference(mediaPrimary, false);
        }
        referenceCount = 0;
    }

    @Override
    public final String toString() {
        return "" + index;
    }

}
