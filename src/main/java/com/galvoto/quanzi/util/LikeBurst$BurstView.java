/*
 * Draws a one-shot burst of eight coloured dots that move outward from (cx, cy) while fading and
 * shrinking. The constructor fixes each ray's angle, distance factor, size factor and colour once,
 * and onDraw positions every dot from the shared burstProg value (0 to 1), which must be set and
 * followed by a redraw from outside onDraw.
 */
package com.galvoto.quanzi.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

final class LikeBurst$BurstView extends View {
    public static final int DEFAULT_MODE = 0;

    public final float cx;
    public final float cy;
    public final float travel;
    public final float maxSize;

    public final float[] rayAngle = new float[8];
    public final float[] raySpread = new float[8];
    public final float[] raySize = new float[8];
    public final int[] rayColor = new int[8];

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float burstProg;

    public LikeBurst$BurstView(Activity activity, float bx, float by, float travelPx, float maxPx) {
        super(activity);
        this.cx = bx;
        this.cy = by;
        this.travel = travelPx;
        this.maxSize = maxPx;
        setWillNotDraw(false);
        Random rnd = new Random();
        double step = Math.PI / 4d;
        for (int i = 0; i < 8; i++) {
            // Rays sit π/4 apart, so they cover a full circle, and each is jittered by up to
            // ±0.175 rad so the burst doesn't look regular.
            rayAngle[i] = (float) (i * step + (rnd.nextFloat() - 0.5f) * 0.35f);
            // Distance factors fall in 0.78–1.12 and size factors in 0.7–1.3, so dots land at
            // different radii with different sizes.
            raySpread[i] = 0.78f + rnd.nextFloat() * 0.34f;
            raySize[i] = 0.7f + rnd.nextFloat() * 0.6f;
            rayColor[i] = BurstPalette.PALETTE[i % 8];
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float prog = burstProg;
        // Nothing is drawn at the exact start or end, so an idle view with burstProg 0 stays
        // invisible.
        if (prog <= 0f || prog >= 1f) return;
        float alpha = 1f - 0.35f * prog;
        // Opacity stays full until 35% progress and then falls linearly to 0. At prog 0.675 it is
        // 1 - 0.325/0.65 = 0.5, so a = 127.
        float burstAlpha = prog < 0.35f ? 1f : 1f - (prog - 0.35f) / 0.65f;
        int a = (int) (Math.max(0f, Math.min(1f, burstAlpha)) * 255);
        for (int i = 0; i < 8; i++) {
            float dist = travel * raySpread[i] * prog;
            float px = cx + dist * (float) Math.cos(rayAngle[i]);
            float py = cy + dist * (float) Math.sin(rayAngle[i]);
            paint.setColor(rayColor[i]);
            paint.setAlpha(a);
            // The radius factor shrinks linearly from 1 to 0.65. At prog 0.5 each dot is drawn at
            // 0.825 of maxSize times its size factor.
            canvas.drawCircle(px, py, maxSize * raySize[i] * alpha, paint);
        }
    }
}
