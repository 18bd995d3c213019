package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintAttribute;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.HashMap;

/**
 * One constraint of a constraint set read from XML: the view it applies to and its layout,
 * motion, property and transform parts. The parts are the constraint layout library's own and
 * parse their attributes with the library's code.
 */
public final class ConstraintSpec {
    public final ConstraintSet.Constraint constraint;
    public int viewId;
    public final Part layout;
    public final Part motion;
    public final Part propertySet;
    public final Part transform;
    public final HashMap<String, ConstraintAttribute> customAttributes;

    public ConstraintSpec(ConstraintSet.Constraint constraint, int viewId) {
        this.constraint = constraint;
        this.viewId = viewId;
        this.layout = new Part(constraint.layout);
        this.motion = new Part(constraint.motion);
        this.propertySet = new Part(constraint.propertySet);
        this.transform = new Part(constraint.transform);
        this.customAttributes = constraint.mCustomConstraints;
    }

    /** One part of a constraint; load fills it from a tag's attributes. */
    public static final class Part {
        public final Object target;
        /** Layout part only: the constraint is a guideline. */
        public boolean isGuideline;
        /** Layout part only: 1 for a barrier. */
        public int helperType;

        public Part(Object target) {
            this.target = target;
        }

        public void load(Context context, AttributeSet attrs) {
            // The library keeps its attribute parser package-private, so it is reached by
            // reflection by its real name.
            try {
                java.lang.reflect.Method fill = target.getClass().getDeclaredMethod("fillFromAttributeList", Context.class, AttributeSet.class);
                fill.setAccessible(true);
                fill.invoke(target, context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
