/*
 * Records a path as a list of path operations, which draw replays in order into a Path, and
 * alongside it a list of shadow operations: a straight edge for each lineTo and an arc at the pen
 * point for each turn between edges. penX, penY and heading carry the pen's place and direction
 * from one call to the next.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;


import com.google.android.material.shape.ShapePath.PathOperation;

import java.util.ArrayList;

public final class PathBuilder {

    public final ArrayList commands = new ArrayList<>();
    public final ArrayList segments = new ArrayList<>();

    public float startRadius;
    public float penX;
    public float penY;
    public float heading;
    public float endHeading;

    {
        // Every instance starts with the pen at (0, 0), heading 270 and both lists empty.
        reset(0.0F, 270.0F, 0.0F);
    }

    public final void turnTo(float heading) {
        if (this.heading == heading) return;

        // The turn is normalised into 0 to 360: from 270 to 0 gives (0 − 270 + 360) % 360 = 90,
        // recorded as a 90° arc; from 0 to 270 gives 270, over 180, so no arc is added and heading
        // stays as it was.
        float delta = (heading - this.heading + 360.0F) % 360.0F;
        if (delta > 180.0F) return;

        float x = penX;
        float y = penY;
        ArcShape point = new ArcShape(x, y, x, y);
        point.startAngle = this.heading;
        point.sweepAngle = delta;

        ShadowDrawOperation op = new ShadowDrawOperation(point);
        segments.add(op);

        this.heading = heading;
    }

    public final void draw(Matrix matrix, Path path) {
        ArrayList operations = this.commands;
        int i = 0;
        int size = operations.size();

        while (i < size) {
            PathOperation operation = (PathOperation) operations.get(i);
            operation.applyToPath(matrix, path);
            i++;
        }
    }

    public final void lineTo(float x, float y) {
        PathLineTo line = new PathLineTo();
        line.x = x;
        line.y = y;

        this.commands.add(line);

        float prevX = penX;
        float prevY = penY;
        EdgeShadowOp op = new EdgeShadowOp(line, prevX, prevY);

        // The edge's heading is its rotation plus 270; turnTo runs before the edge is stored so
        // any corner arc comes ahead of it in segments.
        float heading = op.getRotationDegrees() + 270.0F;
        float nextHeading = op.getRotationDegrees() + 270.0F;

        turnTo(heading);
        this.segments.add(op);

        this.heading = nextHeading;
        penX = x;
        penY = y;
    }

    public final void reset(float startRadius, float heading, float sweepDegrees) {
        this.startRadius = startRadius;
        this.penX = 0.0F;
        this.penY = startRadius;
        this.heading = heading;
        // Heading 270 with sweep 180 gives endHeading 90.
        this.endHeading = (heading + sweepDegrees) % 360.0F;

        this.commands.clear();
        this.segments.clear();
    }
}
