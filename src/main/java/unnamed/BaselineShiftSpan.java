/*
 * Text span that moves text vertically by a fixed amount, applied both when measuring and when
 * drawing so layout and rendering agree.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class BaselineShiftSpan extends MetricAffectingSpan {
    public final float shift;

    public BaselineShiftSpan(float shift) {
        this.shift = shift;
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        // The float is truncated toward zero and added to any shift other spans already set.
        tp.baselineShift += (int) shift;
    }

    @Override
    public final void updateMeasureState(TextPaint tp) {
        tp.baselineShift += (int) shift;
    }
}
