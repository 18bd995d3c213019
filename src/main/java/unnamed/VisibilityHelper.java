/*
 * ConstraintLayout helper view that can pass its own visibility and elevation on to views in its
 * parent. When attributes are parsed, e sets useVisibility or useElevation if attribute index 6 or
 * 13 of AttrSet.layoutAttrs is present. When the view is attached to a ConstraintLayout parent, it
 * looks up views in the parent's f map by the first g entries of f. It copies its visibility to
 * each view found and adds its elevation to that view's translationZ. setVisibility and
 * setElevation call c after the superclass update.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class VisibilityHelper extends ao {
    /**
     * Both flags start false and are set only by e, so without those attributes onAttachedToWindow
     * changes nothing.
     */
    public boolean useElevation;
    public boolean useVisibility;

    public abstract void applyConstraints(LayoutContainer layoutContainer, int i, int i2);

    @Override
    public void e(AttributeSet attributeSet) {
        super.e(attributeSet);
        // Null attributes leave both flags false.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, AttrSet.layoutAttrs);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                if (index == 6) {
                    this.useVisibility = true;
                } else if (index == 13) {
                    this.useElevation = true;
                }
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useVisibility || this.useElevation) {
            // Only a ConstraintLayout parent is handled; any other parent leaves the other views
            // untouched.
            if (getParent() != null && (getParent() instanceof ConstraintLayout)) {
                ConstraintLayout constraintLayout = (ConstraintLayout) getParent();
                int visibility = getVisibility();
                float elevation = getElevation();
                for (int i = 0; i < this.g; i++) {
                    View viewById = (View) constraintLayout.f.get(this.f[i]);
                    // Ids that have no view in the parent's map are skipped.
                    if (viewById != null) {
                        if (this.useVisibility) {
                            viewById.setVisibility(visibility);
                        }
                        // Elevation is added rather than assigned: a view with translationZ 2 and
                        // a helper elevation of 4 ends at 6. Zero or negative elevation adds
                        // nothing.
                        if (this.useElevation && elevation > 0.0f) {
                            viewById.setTranslationZ(viewById.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float f) {
        super.setElevation(f);
        c();
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        c();
    }

    public VisibilityHelper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
