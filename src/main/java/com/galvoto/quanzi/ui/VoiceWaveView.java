/*
 * Draws a bar graph of voice levels. onDraw spreads equal-width bars with fixed gaps across the
 * full view width and centres each one vertically. Each bar's height comes from the matching entry
 * of levels. Callers write into the public levels array directly; within this class only
 * setBarColor calls invalidate.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 声纹波形：18 根垂直圆角矩形柱，柱高由 {@link #levels} 中 0~1 的音量值决定。
 */
public class VoiceWaveView extends View {

    private static final int BAR_COUNT = 18;
    // 柱高占视图高度的比例：MIN_LEVEL_RATIO + 音量 × MAX_LEVEL_RATIO
    private static final float MIN_LEVEL_RATIO = 0.12f;
    private static final float MAX_LEVEL_RATIO = 0.88f;

    /**
     * The array has one entry per bar, and onDraw uses the values as given, without clamping.
     */
    public final float[] levels = new float[BAR_COUNT];
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF barRect = new RectF();

    // 柱间间隔占视图宽度的比例
    private static final float BAR_GAP_RATIO = 0.02f;

    public VoiceWaveView(Context c) {
        super(c);
        // Bars default to opaque white in every constructor.
        barPaint.setColor(0xFFFFFFFF);
    }
    public VoiceWaveView(Context c, AttributeSet a) {
        super(c, a);
        barPaint.setColor(0xFFFFFFFF);
    }
    public VoiceWaveView(Context c, AttributeSet a, int d) {
        super(c, a, d);
        barPaint.setColor(0xFFFFFFFF);
    }

    /** 设置波柱颜色 */
    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        // Worked example for a 380 px wide view: each gap is 7.6 px, the 17 gaps total 129.2 px,
        // and each bar is (380 − 129.2) / 18 ≈ 13.93 px wide, with a corner radius of about 6.97
        // px.
        float totalGap = w * BAR_GAP_RATIO * (BAR_COUNT - 1);
        float barW = (w - totalGap) / BAR_COUNT;
        if (barW <= 0) return;
        float radius = barW / 2f;
        float midY = h / 2f;

        for (int i = 0; i < BAR_COUNT; i++) {
            float lv = levels[i] * MAX_LEVEL_RATIO + MIN_LEVEL_RATIO;
            // The height is never less than the bar width, so a silent bar still draws as a
            // circle. On a 100 px tall view, level 0 gives 12 px, which is raised to the 13.93 px
            // bar width, and level 1 gives the full 100 px.
            float barH = Math.max(barW, lv * h);
            // The last bar ends at 18 bar widths plus 17 gaps, which equals the view width
            // exactly.
            float left = i * (barW + w * BAR_GAP_RATIO);
            barRect.set(left, midY - barH / 2f, left + barW, midY + barH / 2f);
            canvas.drawRoundRect(barRect, radius, radius, barPaint);
        }
    }
}
