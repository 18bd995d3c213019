/*
 * Draws a skeleton placeholder whose highlight band is positioned in window coordinates, so all
 * visible instances show one continuous sweep. Instances register through weak references in a
 * static list. scheduleFrame posts the shared frame callback once while any instance is
 * registered, and onDraw asks for another frame as long as shimmer is on. The gradient, its colour
 * and the sweep width are cached in statics and shared by every instance.
 */
package com.galvoto.quanzi.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import com.galvoto.quanzi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ResourceUtils;
import unnamed.ShimmerFrameCallback;
import unnamed.StyleableAttrs;

/**
 * 骨架屏占位视图：静态底色 + 周期性扫过的流动高亮。
 * 所有实例共享同一个 Choreographer 帧回调和扫光相位；
 * 内容就绪时可调用 setShimmerOn(false)，只保留静态底。
 *
 * 默认形态为圆角矩形；circle 属性为 true 时整块画成圆形。
 */
public class ShimmerView extends View {

    public final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float cornerRadius;
    public boolean circle;
    // getLocationInWindow() 复用的坐标数组
    public final int[] location = new int[2];
    public boolean shimmerOn = true;
    // 所有实例共享的扫光相位起点
    public static final long stamp = SystemClock.uptimeMillis();
    private static final float SWEEP_WIDTH_RATIO = 0.26f;
    private static final float SWEEP_MIN_DP = 72;

    // 复用的 Shader 本地矩阵
    public static final Matrix SHADER_MATRIX = new Matrix();

    // 存活实例的弱引用注册表，由同一个帧回调统一驱动
    public static final ArrayList<WeakReference<ShimmerView>>
            instances = new ArrayList<WeakReference<ShimmerView>>();
    public static final Rect BOUNDS = new Rect();
    // 共享的帧回调
    public static final ShimmerFrameCallback FRAME_LISTENER = new ShimmerFrameCallback();
    public static boolean frameScheduled;
    // 扫光渐变按高亮色缓存
    public static LinearGradient cachedSweep;
    public static int cachedSweepColor;
    // 扫光宽度首次计算后缓存
    public static float cachedSweepWidth;

    public ShimmerView(Context context) { this(context, null); }
    public ShimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float defaultRadius = context.getResources().getDisplayMetrics().density * 8;
        float radius = defaultRadius;
        circle = false;
        if (attrs != null) {
            TypedArray a =
                    context.obtainStyledAttributes(attrs, StyleableAttrs.shimmerView);
            // Index 1 of the styleable holds the corner radius and index 0 the circle flag. The
            // default radius is 8dp, which is 24 px at density 3.
            radius = a.getDimension(1, defaultRadius);
            circle = a.getBoolean(0, false);
            a.recycle();
        }
        cornerRadius = radius;
        basePaint.setColor(ResourceUtils.getColor(context, R.color.g_skeleton));
        shimmerPaint.setDither(true);
    }

    // 扫光宽度：按屏宽比例计算，不小于 72dp
    public static float computeSweepWidth(Context c) {
        float cached = cachedSweepWidth;
        if (cached <= 0f) {
            float kDensity = c.getResources().getDisplayMetrics().density;
            float w = c.getResources().getDisplayMetrics().widthPixels;
            // The value is computed on the first call and reused from then on. On a 1080 px wide
            // screen at density 3 it is max(280.8, 216) = 280.8 px.
            return cachedSweepWidth = Math.max(w * SWEEP_WIDTH_RATIO, SWEEP_MIN_DP * kDensity);
        }
        return cached;
    }

    // 有存活实例且尚未登记时，登记下一帧回调
    public static void scheduleFrame() {
        // frameScheduled stops the same callback from being posted twice before it runs.
        if (frameScheduled || instances.isEmpty()) return;
        frameScheduled = true;
        Choreographer.getInstance().postFrameCallback(FRAME_LISTENER);
    }

    public final void registerInstance() {
        // The list is walked from the end so that removing cleared references does not shift
        // entries not yet visited. Returning early when this view is already present prevents
        // duplicate entries.
        for (int i = instances.size() - 1; i >= 0; i--) {
            ShimmerView sv = instances.get(i).get();
            if (sv == null) {
                instances.remove(i);
            } else if (sv == this) {
                return;
            }
        }
        instances.add(new WeakReference<ShimmerView>(this));
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerInstance();
        scheduleFrame();
    }

    @Override public final void onDetachedFromWindow() {
        // Detaching removes this view and also prunes references whose views have been collected.
        for (int i = instances.size() - 1; i >= 0; i--) {
            ShimmerView sv = instances.get(i).get();
            if (sv == null || sv == this) instances.remove(i);
        }
        super.onDetachedFromWindow();
    }

    @Override public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) scheduleFrame();
    }

    @Override public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) scheduleFrame();
    }

    // 高亮带：透明 → 半透明 → 高亮色 → 半透明 → 透明 的渐变，按窗口坐标平移
    public final Paint buildShimmerPaint() {
        Context ctx = getContext();
        int hi = ResourceUtils.getColor(ctx, R.color.g_skeleton_hi);
        LinearGradient sweep = cachedSweep;
        // The gradient is rebuilt only when the highlight colour changes, for example after a
        // theme switch; otherwise the cached shader is reused.
        if (sweep == null || cachedSweepColor != hi) {
            float w = computeSweepWidth(ctx);
            float half = w / 2f;
            // The band runs diagonally through the origin. It is transparent up to 26%, partly
            // opaque at 40%, fully opaque at 50%, and mirrored after that. The transparent stops
            // keep the highlight's RGB with zero alpha, so the fade does not blend toward black.
            sweep = new LinearGradient(-half, half * 0.5f, half, -half * 0.5f, new int[] {
                    hi & 0x00FFFFFF, hi & 0x00FFFFFF, (hi & 0x00FFFFFF) | 0x55000000, hi,
                    (hi & 0x00FFFFFF) | 0x55000000, hi & 0x00FFFFFF, hi & 0x00FFFFFF,
            }, new float[] { 0f, 0.26f, 0.40f, 0.50f, 0.60f, 0.74f, 1f }, Shader.TileMode.CLAMP);
            cachedSweep = sweep;
            cachedSweepColor = hi;
        }
        // 每 1500ms 从屏幕左侧扫到右侧一次
        float screenW = ctx.getResources().getDisplayMetrics().widthPixels;
        float w = computeSweepWidth(ctx);
        // Time since the shared stamp sets the phase. At 2250 ms the phase is 750/1500 = 0.5, and
        // with screenW 1080 and w 280.8 the band centre is at -140.4 + 0.5 × 1360.8 = 540,
        // mid-screen.
        float translatedEac = ((SystemClock.uptimeMillis() - stamp) % 1500) / 1500f;
        float x = -w / 2 + translatedEac * (screenW + w);
        getLocationInWindow(location);
        // Subtracting the view's window position converts the shared band to local coordinates. A
        // view at window x = 300 sees the band centre at 240.
        x -= location[0];
        SHADER_MATRIX.setTranslate(x, -location[1]);
        sweep.setLocalMatrix(SHADER_MATRIX);
        shimmerPaint.setShader(sweep);
        return shimmerPaint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;
        if (circle) {
            // A circle uses the smaller side, so a 100×60 view draws a circle of radius 30 in its
            // centre.
            float r = Math.min(w, h) / 2f;
            canvas.drawCircle(w / 2f, h / 2f, r, basePaint);
            if (shimmerOn) canvas.drawCircle(w / 2f, h / 2f, r, buildShimmerPaint());
        } else {
            canvas.drawRoundRect(0, 0, w, h, cornerRadius, cornerRadius, basePaint);
            if (shimmerOn) canvas.drawRoundRect(0, 0, w, h, cornerRadius, cornerRadius, buildShimmerPaint());
        }
        // Requesting another frame while shimmer is on keeps the animation running. With shimmer
        // off, no further frames are requested and the static base stays.
        if (shimmerOn) scheduleFrame();
    }

    public void setShimmerOn(boolean on) {
        if (shimmerOn == on) return;
        shimmerOn = on;
        // Turning shimmer back on re-registers the view and restarts frames, because they stop
        // once no instance asks for them.
        if (on) { registerInstance(); scheduleFrame(); }
        invalidate();
    }
}
