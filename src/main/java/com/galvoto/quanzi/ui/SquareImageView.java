/*
 * Image view forced into a square whose side is the width's measured size, or the height's when
 * the width mode is unspecified.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 正方形图片控件：边长取宽度，宽度不受约束时取高度。
 */
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attrs) { super(context, attrs, 0); }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // super.onMeasure is never called, so the drawable's own size has no effect. A width of
        // exactly 300 px gives a 300 by 300 view.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(size, size);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public SquareImageView(Context context) { super(context); }
}
