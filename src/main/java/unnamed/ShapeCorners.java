/*
 * Holds one size function for each corner of a shape, plus a shared fixed corner of zero size.
 */
package unnamed;

public final class ShapeCorners {

    public static final FixedCornerSize ZERO_CORNER = new FixedCornerSize(0.0f);


    public final SizeFunction bottomLeft;
    public final SizeFunction topLeft;
    public final SizeFunction bottomRight;

    public final SizeFunction topRight;


    /**
     * Parameters run top-left, bottom-right, top-right, bottom-left, which is not clockwise, so
     * arguments must be passed in exactly this order.
     */
    public ShapeCorners(SizeFunction topLeft, SizeFunction bottomRight, SizeFunction topRight, SizeFunction bottomLeft) {

        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
