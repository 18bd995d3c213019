/*
 * Lets an animator read and write one of two view values through a single Property class. Any kind
 * other than 6 acts on the clip bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * A view property for animators, chosen by kind: 6 the transition alpha (through
 * ViewLayoutUtils.IMPL), 7 the clip bounds.
 */
public final class ViewProperty extends Property {
    public final byte kind;

    public ViewProperty(Class type, String name, byte kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Object get(Object object) {
        View view = (View) object;
        if (kind == 6) return ViewLayoutUtils.IMPL.getTransitionAlpha(view);
        return view.getClipBounds();
    }

    @Override
    public void set(Object object, Object value) {
        View view = (View) object;
        // The value is unboxed as a Float or cast to a Rect, so the animator must supply the type
        // that fits the kind.
        if (kind == 6) ViewLayoutUtils.IMPL.setTransitionAlpha(view, (Float) value);
        else view.setClipBounds((Rect) value);
    }
}
