/*
 * Wraps a ScrollView in a vertical LinearLayout that caps its height: content shorter than
 * maxHeight keeps its natural height, and taller content is clipped to maxHeight and scrolls.
 */
package com.galvoto.quanzi.util;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galvoto.quanzi.BaseActivity;

final class FeedbackSheet$LimitedScroll extends LinearLayout {
    public final int maxHeight;

    public FeedbackSheet$LimitedScroll(BaseActivity activity, int maxHeight, ScrollView scroll) {
        super(activity);
        this.maxHeight = maxHeight;
        setOrientation(VERTICAL);
        addView(scroll, new LayoutParams(-1, -2));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and always measures with AT_MOST maxHeight. With
        // maxHeight 600, content of 400 measures 400 and content of 900 measures 600.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
