/*
 * A ScrollView whose height is capped at maxHeight unless the parent fixes its height exactly, and
 * then raised to minHeightPx if it measured shorter. Both limits default to 0, meaning "off". The
 * setters clamp negative values to 0 and request a new layout.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** ScrollView 最大高度限制：超过 maxHeight 后内部滚动 */
public class MaxHeightScrollView extends ScrollView {

    public int maxHeight = 0;
    public int minHeightPx = 0;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Negative values become 0, which turns the cap off.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = Math.max(0, maxHeight);
        requestLayout();
    }

    public void setMinHeightPx(int minHeightPx) {
        this.minHeightPx = Math.max(0, minHeightPx);
        requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            enforceMinHeight(widthMeasureSpec);
            return;
        }
        // An exact parent height wins over the cap, so only the minimum-height check applies.
        if (mode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            enforceMinHeight(widthMeasureSpec);
            return;
        }
        // Replaces the parent's spec with an AT_MOST bound. For example, maxHeight 600 gives a
        // view at most 600px tall, and taller content scrolls inside it.
        int newSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newSpec);
        enforceMinHeight(widthMeasureSpec);
    }

    // 最小高度兜底：若测量高度低于 minHeightPx，按 minHeightPx 精确重测
    public final void enforceMinHeight(int widthMeasureSpec) {
        // Runs after every measure path, so the minimum overrides the cap. For example, measured
        // 120 with minHeightPx 200 is measured again at exactly 200, even if maxHeight is 150.
        if (minHeightPx > 0 && getMeasuredHeight() < minHeightPx) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(minHeightPx, View.MeasureSpec.EXACTLY));
        }
    }
}
