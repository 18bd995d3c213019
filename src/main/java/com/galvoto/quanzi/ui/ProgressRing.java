/*
 * Draws a thin circular progress ring with a percentage number in its centre, and animates the
 * ring toward a new value. setProgress clamps the requested percent, stores it in targetPercent
 * and starts a ValueAnimator from the current fraction in progress to the new fraction. onDraw
 * reads both fields: the label always shows targetPercent, while the arc is drawn from progress.
 * Detaching from the window cancels any running animation.
 */
package com.galvoto.quanzi.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.galvoto.quanzi.R;

import unnamed.ResourceUtils;
import unnamed.ValueAnimatorListener;
import unnamed.ViewUtils;

/**
 * 环形进度 — 细线圆环 + 中心百分号。
 * 圆环底色用 divider、已完成弧用 brand 圆角，中心数字用 brand 粗体。
 */
public class ProgressRing extends View {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    /**
     * Stroke width in pixels, 2.5dp at the screen density. The track and the arc share it so they
     * overlap exactly, and onDraw uses it to inset the radius.
     */
    public final float strokeWidth;

    /**
     * Fraction of the ring drawn as the completed arc, from 0 to 1. setProgress animates from this
     * value, so a new target set mid-animation starts from the current progress.
     */
    public float progress;       // 0..1
    /**
     * Clamped percent from the last setProgress call, used as the label text and to detect a
     * repeated value. It starts at 0, so setProgress(0) on a fresh ring returns without animating.
     */
    public int targetPercent;
    public ValueAnimator animator;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 2.5f * getResources().getDisplayMetrics().density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(ResourceUtils.getColor(context, R.color.divider));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ResourceUtils.getColor(context, R.color.brand));

        textPaint.setTextAlign(Paint.Align.CENTER);
        // Scaled density, so the 10-unit text follows the user's font scale as well as the screen
        // density.
        textPaint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(ResourceUtils.getColor(context, R.color.brand));
    }

    /** 设置目标百分比（0..100），自动平滑动画过渡。 */
    public void setProgress(int percent) {
        // Clamp to 0..100: -5 becomes 0 and 130 becomes 100. A repeated out-of-range value
        // therefore also hits the early return.
        int p = Math.max(0, Math.min(100, percent));
        if (p == targetPercent) return;
        targetPercent = p;

        // Cancel the previous animator before replacing it so only the newest one runs. The new
        // one starts from the current progress, giving a continuous transition.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(progress, p / 100f);
        animator.setDuration(280);
        animator.addUpdateListener(new ValueAnimatorListener(this, (byte) 3));
        animator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing to draw before layout has given the view a size.
        if (w <= 0 || h <= 0) return;

        float cx = w / 2f;
        float cy = h / 2f;
        // The stroke is centred on the path, so subtracting half its width keeps the whole ring
        // inside the smaller side. Example: a 100x60 px view at density 2 has strokeWidth 5, so
        // radius = 30 - 2.5 = 27.5 around (50, 30).
        float radius = Math.min(w, h) / 2f - strokeWidth / 2f;

        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // 底轨（完整圆环）
        canvas.drawCircle(cx, cy, radius, trackPaint);

        // 已完成弧（从 12 点钟位置顺时针）
        if (progress > 0.001f) {
            // Start angle -90 is 12 o'clock and a positive sweep runs clockwise. Progress 0.25
            // gives a 90-degree arc ending at 3 o'clock. Values at or below 0.001 draw no arc at
            // all.
            canvas.drawArc(arcBounds, -90f, progress * 360f, false, progressPaint);
        }

        // 中心百分号数字
        String label = ViewUtils.appendToString(new StringBuilder(), targetPercent, "%");
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically. Ascent is negative and descent positive, so with ascent -10
        // and descent 3 the baseline is cy + 3.5 and the glyph box spans cy - 6.5 to cy + 6.5.
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(label, cx, baseline, textPaint);
    }
}
