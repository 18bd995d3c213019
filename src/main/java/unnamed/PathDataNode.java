/*
 * Holds one path command as a type character plus its float parameters. The static arcTo appends
 * an elliptical arc from a start point to an end point onto a Path. It maps both points into a
 * space where the ellipse is a unit circle, finds the center there, maps it back, and draws the
 * sweep as cubic Bezier segments of at most 45 degrees each.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathDataNode {
    public final float[] params;
    public char type;

    public PathDataNode(PathDataNode source) {
        this.type = source.type;
        this.params = ResourceUtils.copyOf(source.params, source.params.length);
    }

    // Approximates an elliptical arc with cubic Bezier segments.
    public static void arcTo(Path path, float startX, float startY, float endX, float endY, float radiusX,
            float radiusY, float rotation, boolean largeArc, boolean positiveSweep) {
        double rotationRad = Math.toRadians(rotation);
        double cos = Math.cos(rotationRad);
        double sin = Math.sin(rotationRad);
        double x0 = startX;
        double y0 = startY;
        double rx = radiusX;
        // Rotating by the ellipse angle and dividing by the radii turns the ellipse into a unit
        // circle in these primed coordinates.
        double x0p = (y0 * sin + x0 * cos) / rx;
        double ry = radiusY;
        double y0p = (y0 * cos + -startX * sin) / ry;
        double y1 = endY;
        double x1p = (y1 * sin + endX * cos) / rx;
        double y1p = (y1 * cos + -endX * sin) / ry;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0;
        double midY = (y0p + y1p) / 2.0;
        double distSq = dy * dy + dx * dx;
        // Coincident endpoints define no arc, so nothing is drawn.
        if (distSq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // disc is 1/d² - 1/4 for a squared chord length d²; below zero, the chord is longer than
        // the unit circle's diameter of 2 and no center exists.
        double disc = 1.0 / distSq - 0.25;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + distSq);
            // The radii are scaled by the chord length over 1.99999 and the call is retried, e.g.
            // distSq 9 gives a chord of 3 and a scale of about 1.5, so the chord then just fits.
            float scale = (float) (Math.sqrt(distSq) / 1.99999);
            arcTo(path, startX, startY, endX, endY, radiusX * scale, scale * radiusY, rotation, largeArc,
                    positiveSweep);
            return;
        }
        double root = Math.sqrt(disc);
        double rootDx = root * dx;
        double rootDy = root * dy;
        double centerXp;
        double centerYp;
        // Of the two possible centers, the flags pick the side of the chord the center lies on.
        if (largeArc == positiveSweep) {
            centerXp = midX - rootDy;
            centerYp = midY + rootDx;
        } else {
            centerXp = midX + rootDy;
            centerYp = midY - rootDx;
        }
        double startAngle = Math.atan2(y0p - centerYp, x0p - centerXp);
        double sweepAngle = Math.atan2(y1p - centerYp, x1p - centerXp) - startAngle;
        // When the sign of the sweep disagrees with positiveSweep, adding or subtracting one full
        // turn reverses its direction.
        if (positiveSweep != sweepAngle >= 0.0) {
            if (sweepAngle > 0.0) {
                sweepAngle -= 6.283185307179586;
            } else {
                sweepAngle += 6.283185307179586;
            }
        }
        double scaledCx = centerXp * rx;
        double scaledCy = centerYp * ry;
        double centerX = scaledCx * cos - scaledCy * sin;
        double centerY = scaledCy * cos + scaledCx * sin;
        // One segment per 45 degrees, rounded up, e.g. a sweep of pi needs 4 segments and a sweep
        // of 0.1 needs 1.
        int segments = (int) Math.ceil(Math.abs(sweepAngle * 4.0 / 3.141592653589793));
        double cosTheta = Math.cos(rotationRad);
        double sinTheta = Math.sin(rotationRad);
        double cosStart = Math.cos(startAngle);
        double sinStart = Math.sin(startAngle);
        double negRx = -rx;
        double negRxCos = negRx * cosTheta;
        double rySin = ry * sinTheta;
        // derivX and derivY are the ellipse's tangent at the start angle and set the first control
        // point.
        double derivX = negRxCos * sinStart - rySin * cosStart;
        double negRxSin = negRx * sinTheta;
        double ryCos = ry * cosTheta;
        double derivY = cosStart * ryCos + sinStart * negRxSin;
        double step = sweepAngle / segments;
        int i = 0;
        while (i < segments) {
            double angle = startAngle + step;
            double sinA = Math.sin(angle);
            double cosA = Math.cos(angle);
            double pointX = rx * cosTheta * cosA + centerX - rySin * sinA;
            double pointY = ryCos * sinA + (rx * sinTheta * cosA + centerY);
            double nextDerivX = negRxCos * sinA - rySin * cosA;
            double nextDerivY = cosA * ryCos + sinA * negRxSin;
            double delta = angle - startAngle;
            double tan = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // alpha sets how far each control point lies along its tangent, so that each cubic
            // follows its arc segment.
            double alpha = (Math.sqrt(tan * 3.0 * tan + 4.0) - 1.0) * sinDelta / 3.0;
            path.rLineTo(0.0F, 0.0F);
            path.cubicTo((float) (derivX * alpha + x0), (float) (derivY * alpha + y0),
                    (float) (pointX - alpha * nextDerivX), (float) (pointY - alpha * nextDerivY),
                    (float) pointX, (float) pointY);
            i++;
            // The end point and tangent of each segment become the start of the next.
            x0 = pointX;
            y0 = pointY;
            startAngle = angle;
            derivY = nextDerivY;
            derivX = nextDerivX;
        }
    }

    public PathDataNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }
}
