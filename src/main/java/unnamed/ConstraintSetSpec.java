package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintSet;

import java.util.HashMap;

/**
 * A constraint set read from XML: its constraints keyed by view id.
 */
public final class ConstraintSetSpec {
    public final HashMap<Integer, ConstraintSpec> constraints = new HashMap<>();

    /**
     * A new constraint built from a Constraint, Guideline or Barrier tag's attributes by the
     * constraint layout library's parser (private there, so reached by reflection by its real
     * name).
     */
    public static ConstraintSpec fromAttributes(Context context, AttributeSet attrs) {
        try {
            java.lang.reflect.Method fill = ConstraintSet.class.getDeclaredMethod("fillFromAttributeList", Context.class, AttributeSet.class);
            fill.setAccessible(true);
            ConstraintSet.Constraint constraint = (ConstraintSet.Constraint) fill.invoke(new ConstraintSet(), context, attrs);
            java.lang.reflect.Field viewId = ConstraintSet.Constraint.class.getDeclaredField("mViewId");
            viewId.setAccessible(true);
            return new ConstraintSpec(constraint, viewId.getInt(constraint));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
