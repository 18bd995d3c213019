/*
 * Turns touch drags into rotation angles for a renderer. Touches pass through a GestureDetector
 * that calls back into this listener: onDown records the start point, and each onScroll converts
 * the movement since the last point into an accumulated offset. The drag is first rotated by the
 * current yaw, which apply sets from its pitch argument, so the same drag moves the offset in a
 * direction that depends on that angle. The renderer's two rotation matrices are rewritten under
 * its lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SphereTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, ArrayModifier {
    public final float touchScale;
    public final PointF lastTouchPoint = new PointF();
    public final PointF rotationOffset = new PointF();
    public final GestureDetector gestureDetector;
    public final dh1 renderer;
    public volatile float yawRadians = 3.1415927f;

    public SphereTouchListener(Context context, dh1 renderer) {
        this.renderer = renderer;
        this.touchScale = 25.0f;
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        this.lastTouchPoint.set(event.getX(), event.getY());
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return this.renderer.p.performClick();
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The detector's distances are replaced by the movement since the last event divided by
        // 25, so a 50-pixel horizontal drag gives 2.
        distanceX = (e2.getX() - this.lastTouchPoint.x) / this.touchScale;
        distanceY = (e2.getY() - this.lastTouchPoint.y) / this.touchScale;
        this.lastTouchPoint.set(e2.getX(), e2.getY());
        double d = (double) this.yawRadians;
        float cosYaw = (float) Math.cos(d);
        float sinYaw = (float) Math.sin(d);
        // At the starting yaw of π, cos is -1 and sin is about 0, so x grows by the scaled
        // horizontal move and y falls by the scaled vertical move.
        this.rotationOffset.x -= (cosYaw * distanceX) - (sinYaw * distanceY);
        PointF offset = this.rotationOffset;
        offset.y += (sinYaw * distanceX) + (cosYaw * distanceY);
        // keep the vertical rotation within ±45 degrees
        offset.y = Math.max(-45.0f, Math.min(45.0f, offset.y));
        dh1 renderer = this.renderer;
        PointF rotation = this.rotationOffset;
        // Both matrices are written inside the renderer's monitor, so code that also locks the
        // renderer sees them updated together.
        synchronized (renderer) {
            renderer.l = rotation.y;
            Matrix.setRotateM(renderer.j, 0, -renderer.l, (float) Math.cos((double) renderer.m), (float) Math.sin((double) renderer.m), 0.0f);
            Matrix.setRotateM(renderer.k, 0, -rotation.x, 0.0f, 1.0f, 0.0f);
        }
        return true;
    }

    @Override
    public final void apply(float[] mtx, float pitch) {
        this.yawRadians = -pitch;
    }
}
