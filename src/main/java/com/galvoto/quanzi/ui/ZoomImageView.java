/*
 * Displays an image that can be pinch-zoomed and dragged. Every transform lives in one shared
 * matrix, which fitInside fills with the fitted-and-centred state. Touches go to a
 * ScaleGestureDetector and a GestureDetector whose listeners receive this view, while onTouchEvent
 * itself handles one-finger panning. Size changes and new drawables reset the matrix to the fitted
 * state and clear zoomed. clampTranslation keeps a panned image from leaving gaps, and
 * animateReset animates from the current matrix back to the fitted one. The zoomed flag decides
 * whether panning happens and whether the parent is kept from intercepting touches.
 */
package com.galvoto.quanzi.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

import com.galvoto.quanzi.R;

import androidx.appcompat.widget.AppCompatImageView;
import unnamed.ResetAnimationListener;
import unnamed.ZoomGestureListener;
import unnamed.ZoomTapListener;

/**
 * 支持双指缩放与拖动的大图视图。
 * 图片先按视图等比适配居中，再由 Matrix 负责缩放与平移。
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Each transform is accumulated here and applied with setImageMatrix. This only takes effect
     * because init sets the MATRIX scale type.
     */
    public final Matrix matrix = new Matrix();
    /**
     * A reusable rectangle, so clampTranslation allocates nothing during drag moves.
     */
    public final RectF tmpRect = new RectF();
    /** 基准缩放（图片等比适配视图时的倍率） */
    public float baseScale = 1f;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public Runnable tapListener;

    public ZoomImageView(Context c) { super(c); init(c); }
    public ZoomImageView(Context c, AttributeSet a) { super(c, a, 0); init(c); }
    public ZoomImageView(Context c, AttributeSet a, int d) { super(c, a, d); init(c); }

    /** 点击回调 */
    public void setOnTapListener(Runnable r) { this.tapListener = r; }

    public final void init(Context c) {
        // With the MATRIX scale type, the image is drawn by the matrix instead of by a built-in
        // fit mode.
        setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(c, new ZoomGestureListener(this));
        gestureDetector = new GestureDetector(c, new ZoomTapListener(this));
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        // Fitting needs a non-zero view size, so the fit is redone here whenever the size changes,
        // and any zoom is dropped.
        super.onSizeChanged(w, h, ow, oh);
        Matrix m = matrix;
        m.reset();
        fitInside();
        setImageMatrix(m);
        zoomed = false;
    }

    /** 设置新图片后重置适配 */
    @Override
    public void setImageDrawable(Drawable d) {
        super.setImageDrawable(d);
        Matrix m = matrix;
        // 父类构造期间字段尚未初始化，此时跳过；尺寸确定后由 onSizeChanged 完成适配
        if (m == null) return;
        m.reset();
        zoomed = false;
        fitInside();
        setImageMatrix(m);
    }

    /** 是否处于放大状态 */
    public boolean zoomed;
    // 单指拖拽状态
    public float lastX, lastY;
    public boolean dragging;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the switch. The method always returns true, so
        // this view keeps receiving the rest of each gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX(); lastY = event.getY(); dragging = false;
                if (zoomed) {
                    // When zoomed, the parent is asked not to intercept from the first touch, so a
                    // scrolling container does not take over the drag.
                    ViewParent p = getParent();
                    if (p != null) p.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 第二指按下，禁止父容器拦截
                ViewParent pp = getParent();
                if (pp != null) pp.requestDisallowInterceptTouchEvent(true);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While a pinch is in progress, movement belongs to the scale gesture, not to
                // panning.
                if (scaleDetector.isInProgress()) break;
                if (zoomed) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // A 2 px threshold filters out jitter. lastX and lastY are not updated until
                    // dragging starts, so small moves add up from the down point: moving 1 px and
                    // then 2 px more gives dx = 3 and starts the drag.
                    if (Math.abs(dx) > 2f || Math.abs(dy) > 2f) dragging = true;
                    if (dragging) {
                        matrix.postTranslate(dx, dy);
                        // Clamping runs right after each translation, so the image never stays off
                        // its bounds between moves.
                        clampTranslation();
                        setImageMatrix(matrix);
                        lastX = event.getX(); lastY = event.getY();
                        ViewParent p = getParent();
                        if (p != null) p.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The parent is released only when not zoomed; a zoomed image keeps the touch
                // stream for its next drag.
                if (!zoomed) {
                    ViewParent pu = getParent();
                    if (pu != null) pu.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    /** 将图片等比缩放并居中，完整显示在视图内。 */
    public final void fitInside() {
        Drawable d = getDrawable();
        // With no drawable or before layout, the matrix is left as it was; callers have just reset
        // it to identity.
        if (d == null || getWidth() == 0 || getHeight() == 0) return;
        float iw = d.getIntrinsicWidth();
        float ih = d.getIntrinsicHeight();
        // Drawables without an intrinsic size report values that are not positive, and these are
        // skipped.
        if (iw <= 0 || ih <= 0) return;
        // Example: a 1080x1920 view and a 2000x1000 image give s = min(0.54, 1.92) = 0.54. The
        // image is scaled to 1080x540, so tx = 0 and ty = (1920 − 540) / 2 = 690.
        float s = Math.min((float) getWidth() / iw, (float) getHeight() / ih);
        baseScale = s;
        float tx = (getWidth() - iw * s) / 2f;
        float ty = (getHeight() - ih * s) / 2f;
        matrix.setScale(s, s);
        matrix.postTranslate(tx, ty);
    }

    /** 小于视图的方向居中，大于视图的方向不留空边 */
    public final void clampTranslation() {
        Drawable d = getDrawable();
        if (d == null) return;
        float iw = d.getIntrinsicWidth();
        float ih = d.getIntrinsicHeight();
        tmpRect.set(0, 0, iw, ih);
        matrix.mapRect(tmpRect);
        float dx = 0, dy = 0;
        // A side that fits inside the view is centred on that axis. A larger side is shifted only
        // when one edge has moved inward, leaving an empty strip.
        if (tmpRect.width() <= getWidth()) {
            // Moves the left edge to where a centred image would start; for example, a 540 px wide
            // image at left 100 in a 1080 px view moves by 170.
            dx = (getWidth() - tmpRect.width()) / 2 - tmpRect.left;
        } else if (tmpRect.left > 0) {
            dx = -tmpRect.left;
        } else if (tmpRect.right < getWidth()) {
            dx = getWidth() - tmpRect.right;
        }
        if (tmpRect.height() <= getHeight()) {
            dy = (getHeight() - tmpRect.height()) / 2 - tmpRect.top;
        } else if (tmpRect.top > 0) {
            dy = -tmpRect.top;
        } else if (tmpRect.bottom < getHeight()) {
            dy = getHeight() - tmpRect.bottom;
        }
        // The matrix is translated only when a correction is actually needed.
        if (dx != 0 || dy != 0) matrix.postTranslate(dx, dy);
    }

    /** 以动画方式从当前矩阵过渡回适配状态 */
    public final void animateReset() {
        // The target is found by resetting and fitting the matrix, reading its values, and then
        // restoring the saved matrix. The animation therefore starts from the current transform,
        // and ResetAnimationListener receives both the start and end value arrays.
        float[] start = new float[9];
        matrix.getValues(start);
        float[] end = new float[9];
        Matrix saved = new Matrix(matrix);
        matrix.reset();
        fitInside();
        matrix.getValues(end);
        matrix.set(saved);

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        // The duration is read from an integer resource.
        anim.setDuration(getResources().getInteger(R.integer.motion_dur_base));
        anim.addUpdateListener(new ResetAnimationListener(this, start, end));
        anim.start();
    }

    public final float getCurrentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        // Reports zoom relative to the fitted state. For example, a matrix x-scale of 1.08 with
        // baseScale 0.54 gives 2.0. A baseScale that is not positive makes it return 1.
        return baseScale <= 0 ? 1f : v[Matrix.MSCALE_X] / baseScale;
    }
}
