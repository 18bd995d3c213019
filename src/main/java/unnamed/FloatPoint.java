/*
 * A mutable pair of float coordinates, x and y, with no behavior of its own.
 */
package unnamed;

public final class FloatPoint {
    public float x, y;
}
