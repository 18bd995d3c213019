/*
 * A mutable builder for a shape's four corners, four corner sizes and four edges. build copies
 * these references into a new ShapeAppearance, so the result shares the same treatment objects
 * with this builder.
 */
package unnamed;

public final class ShapeState {

    public AppUpdateHelper topLeftCorner;

    public AppUpdateHelper topRightCorner;

    public AppUpdateHelper bottomRightCorner;

    public AppUpdateHelper bottomLeftCorner;

    public SizeFunction topLeftSize;

    public SizeFunction topRightSize;

    public SizeFunction bottomRightSize;

    public SizeFunction bottomLeftSize;

    public ListItemType topEdge;

    public ListItemType rightEdge;

    public ListItemType bottomEdge;

    public ListItemType leftEdge;

    /**
     * The defaults are a CornerTreatment at each corner, every corner size fixed at 0, and a
     * ListItemType with code 0 on each edge.
     */
    public ShapeState() {
        this.topLeftCorner = new CornerTreatment();
        this.topRightCorner = new CornerTreatment();
        this.bottomRightCorner = new CornerTreatment();
        this.bottomLeftCorner = new CornerTreatment();
        this.topLeftSize = new FixedCornerSize(0.0f);
        this.topRightSize = new FixedCornerSize(0.0f);
        this.bottomRightSize = new FixedCornerSize(0.0f);
        this.bottomLeftSize = new FixedCornerSize(0.0f);
        this.topEdge = new ListItemType((byte) 0);
        this.rightEdge = new ListItemType((byte) 0);
        this.bottomEdge = new ListItemType((byte) 0);
        this.leftEdge = new ListItemType((byte) 0);
    }

    public final ShapeAppearance build() {
        ShapeAppearance shapeAppearance = new ShapeAppearance(0);
        shapeAppearance.topLeftCorner = this.topLeftCorner;
        shapeAppearance.topRightCorner = this.topRightCorner;
        shapeAppearance.bottomRightCorner = this.bottomRightCorner;
        shapeAppearance.bottomLeftCorner = this.bottomLeftCorner;
        shapeAppearance.topLeftSize = this.topLeftSize;
        shapeAppearance.topRightSize = this.topRightSize;
        shapeAppearance.bottomRightSize = this.bottomRightSize;
        shapeAppearance.bottomLeftSize = this.bottomLeftSize;
        shapeAppearance.topEdge = this.topEdge;
        shapeAppearance.rightEdge = this.rightEdge;
        shapeAppearance.bottomEdge = this.bottomEdge;
        shapeAppearance.leftEdge = this.leftEdge;
        return shapeAppearance;
    }

    /**
     * Leaves all twelve fields null, and build passes on as null any field that is not set first.
     */
    public ShapeState(int i) {}
}
