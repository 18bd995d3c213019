/*
 * An invisible, zero-size view that only carries ConstraintLayout guideline values in its layout
 * params. Drawing, measuring and visibility changes are all suppressed. Each setter edits the
 * begin, end or percent field and reassigns the params.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class GuidelineView extends View {
    public GuidelineView(Context context) {
        super(context);
        // This calls the super implementation directly because the overridden setVisibility
        // ignores every request, so this is the only place the view becomes GONE.
        super.setVisibility(View.GONE);
    }

    @Override
    public final void draw(Canvas canvas) {
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void setVisibility(int visibility) {
    }

    public void setGuidelineBegin(int margin) {
        // Throws ClassCastException unless the view sits in a parent with ConstraintLayout.LayoutParams;
        // setLayoutParams re-applies the change.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.guideBegin = margin;
        setLayoutParams(params);
    }

    public void setGuidelineEnd(int margin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.guideEnd = margin;
        setLayoutParams(params);
    }

    public void setGuidelinePercent(float percent) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.guidePercent = percent;
        setLayoutParams(params);
    }
}
