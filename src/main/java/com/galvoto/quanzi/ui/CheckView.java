/*
 * Draws a checkbox entirely on the canvas: an outlined rounded square when unchecked, and a filled
 * square with a stroked tick when checked. The constructor reads the size and corner radius and
 * sets up three paints. onSizeChanged builds the tick path and marks the view as laid out, and
 * onDraw renders everything from the shared progress and scale fields. setChecked animates those
 * fields only once the view is sized and attached, and otherwise jumps straight to the end state;
 * every path that starts, replaces or ends a transition cancels the previous animator first.
 */
package com.galvoto.quanzi.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.galvoto.quanzi.R;

import androidx.appcompat.widget.AppCompatCheckBox;

import unnamed.CheckViewUpdateListener;
import unnamed.ContextColors;
import unnamed.Styleables;

/**
 * 圆角方框 ↔ 打钩 形态切换的复选视图。
 * <p>
 * 取消选中 = 空心圆角方框，选中 = 品牌色填充 + 白色打勾，
 * 两种形态之间带缩放 + 变色过渡动画；完全代码绘制。
 */
public class CheckView extends AppCompatCheckBox {
    public static final int DEFAULT_VALUE = 0;

    /** 打勾描边开始出现时的进度（0..1）。 */
    private static final float MARK_SPLIT = 0.18f;
    /** 未提供属性时的默认尺寸。 */
    private static final int DEFAULT_SIZE_DP = 22;
    /** 未提供属性时的默认圆角。 */
    private static final int DEFAULT_CORNER_DP = 7;

    /**
     * Largest side of the drawn box in pixels, clamped to at least 1; the actual box also shrinks
     * to fit the view's width and height.
     */
    public final int size;
    /**
     * Corner radius in pixels, never negative.
     */
    public final float radius;

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF bounds = new RectF();
    public final Path checkPath = new Path();
    public final Path segmentPath = new Path();
    public final PathMeasure pathMeasure = new PathMeasure();

    /** 形态过渡进度：0 = 完全取消、1 = 完全选中。 */
    public float progress;
    /** 整体内容缩放（动画过冲产生"按下回弹"）。 */
    public float scale = 1f;
    /**
     * Running transition, or null when idle; it is cancelled before a new transition, a silent set
     * or a detach, so only one writer touches progress and scale.
     */
    public ValueAnimator animator;
    /**
     * Set by the first onSizeChanged and never cleared; until then setChecked skips animation
     * because the tick path has not been built.
     */
    public boolean sizeReady;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int widthDp = DEFAULT_SIZE_DP;
        int cornerDp = DEFAULT_CORNER_DP;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.checkView);
            // Attribute values are read as pixel dimensions; the fallbacks convert the dp defaults
            // with the screen density.
            widthDp = a.getDimensionPixelSize(1, Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density));
            cornerDp = a.getDimensionPixelSize(0, Math.round(DEFAULT_CORNER_DP * getResources().getDisplayMetrics().density));
            a.recycle();
        }
        size = Math.max(1, widthDp);
        radius = Math.max(0, cornerDp);
        // 形态完全自绘，去掉系统默认的小方框样式
        setButtonDrawable(null);
        setClickable(true);
        setFocusable(true);

        final float density = context.getResources().getDisplayMetrics().density;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.6f * density);
        strokePaint.setColor(ContextColors.getColor(context, R.color.text_hint));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextColors.getColor(context, R.color.brand));

        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(2.1f * density);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        checkPaint.setColor(ContextColors.getColor(context, R.color.white));

        // Starts at the state the superclass already holds, so a box inflated as checked draws
        // filled without animating.
        progress = isChecked() ? 1f : 0f;
        scale = 1f;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeReady = true;
        // 视图局部坐标系下预建打勾路径：左肩 → 谷底 → 右上长边
        float s = Math.min(size, Math.min(w, h));
        checkPath.reset();
        checkPath.moveTo(s * 0.27f, s * 0.52f);
        checkPath.lineTo(s * 0.44f, s * 0.68f);
        checkPath.lineTo(s * 0.75f, s * 0.34f);
        pathMeasure.setPath(checkPath, false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (size <= 0) {
            return;
        }
        float drawSize = Math.min(size, Math.min(getWidth(), getHeight()));
        if (drawSize <= 0) {
            return;
        }
        float left;
        // Horizontal placement follows gravity: centred ignores padding, while right and left
        // respect their padding; vertical placement is always centred.
        int gravityHorizontal = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (gravityHorizontal == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - drawSize) / 2f;
        } else if (gravityHorizontal == Gravity.RIGHT) {
            left = getWidth() - getPaddingRight() - drawSize;
        } else {
            left = getPaddingLeft();
        }
        float top = (getHeight() - drawSize) / 2f;

        // Scale 1 draws at full size and scale 0 at 86%; overshoot above 1 briefly draws the box
        // larger, which gives the bounce.
        float s = 0.86f + 0.14f * scale;
        bounds.set(0f, 0f, drawSize, drawSize);

        int save = canvas.save();
        canvas.translate(left, top);
        canvas.scale(s, s, drawSize / 2f, drawSize / 2f);

        // ① 底层空心方框，选中后淡出
        if (progress < 1f) {
            strokePaint.setAlpha((int) (255 * (1f - progress)));
            // The outline is inset by half the stroke width so it stays inside the box; bounds is
            // restored afterwards because the fill uses the full box.
            float half = strokePaint.getStrokeWidth() / 2f;
            bounds.set(half, half, drawSize - half, drawSize - half);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
            bounds.set(0f, 0f, drawSize, drawSize);
        }

        // ② 填充层 + ③ 打勾描边
        if (progress > 0f) {
            // The fill reaches full opacity at progress 0.55; at progress 0.275 the alpha is 127.
            fillPaint.setAlpha((int) (255 * Math.min(1f, progress / 0.55f)));
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);

            // The tick starts at progress 0.18 and is complete at 1.0. For example, progress 0.59
            // gives 0.5 and draws half the path length, and its alpha is already full because it
            // saturates at markProgress 0.4.
            float markProgress = (progress - MARK_SPLIT) / 0.82f;
            if (markProgress > 0f) {
                float length = pathMeasure.getLength();
                segmentPath.reset();
                float end = length * Math.min(1f, markProgress);
                // getSegment returns false for an empty segment, and then nothing is drawn.
                if (pathMeasure.getSegment(0f, end, segmentPath, true)) {
                    checkPaint.setAlpha((int) (255 * Math.min(1f, markProgress * 2.5f)));
                    canvas.drawPath(segmentPath, checkPaint);
                }
            }
        }

        canvas.restoreToCount(save);
    }

    @Override
    public void setChecked(boolean checked) {
        // Computed before super.setChecked changes the state; an unchanged value returns early, so
        // repeated calls do not restart the animation.
        boolean changed = isChecked() != checked;
        super.setChecked(checked);
        if (!changed) {
            return;
        }
        float target = checked ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // 尚未布局或未挂载到窗口：直接落定，不驱动动画
        if (!sizeReady || !isAttachedToWindow()) {
            progress = target;
            scale = 1f;
            invalidate();
            return;
        }
        // Starting from the current progress rather than 0 or 1 lets a reversal mid-animation
        // continue from the shape already on screen.
        final float from = progress;
        // The animator itself only runs from 0 to 1 over 180 ms with deceleration; from, target
        // and the overshoot curve are handed to the listener.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(180L);
        animator.setInterpolator(new DecelerateInterpolator(1.4f));
        final OvershootInterpolator overshoot = new OvershootInterpolator(1.7f);
        // 逐帧把进度从 from 推到 target，缩放按 overshoot 过冲
        animator.addUpdateListener(new CheckViewUpdateListener(this, from, target, overshoot));
        animator.start();
    }

    /** 不带动画地直接置为给定选中态。 */
    public void setCheckedSilently(boolean checked) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Calls the superclass directly to bypass this class's animating override; progress and
        // scale are then set to the end state by hand.
        super.setChecked(checked);
        progress = checked ? 1f : 0f;
        scale = 1f;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled box dims the whole view to 40% opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public final void onDetachedFromWindow() {
        // The update listener holds this view, so cancelling here stops frames from updating a
        // detached view.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
