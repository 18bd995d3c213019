package unnamed;

import java.util.ArrayList;

/**
 * Outline of one shape corner as a list of straight segments, starting at a point set by reset.
 */
public final class CornerPath {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float startAngle;
    public float sweepAngle;
    public final ArrayList<float[]> segments = new ArrayList<>();

    public void reset(float startY, float startAngle, float sweepAngle) {
        this.startX = 0.0f;
        this.startY = startY;
        this.endX = 0.0f;
        this.endY = startY;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        segments.clear();
    }

    public void lineTo(float x, float y) {
        segments.add(new float[]{endX, endY, x, y});
        endX = x;
        endY = y;
    }
}
