package unnamed;

/**
 * Track selection limits: n and o are the viewport width and height (Integer.MAX_VALUE for no
 * limit), and p tells whether the viewport may rotate.
 */
public final class ix {
    public final int n;
    public final int o;
    public final boolean p;

    public ix(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
        this.n = viewportWidth;
        this.o = viewportHeight;
        this.p = viewportOrientationMayChange;
    }
}
