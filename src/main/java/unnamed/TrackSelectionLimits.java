package unnamed;

/**
 * Track selection limits: viewportWidth and viewportHeight are the viewport size (Integer.MAX_VALUE
 * for no limit), and viewportOrientationMayChange tells whether the viewport may rotate.
 */
public final class TrackSelectionLimits {
    public final int viewportWidth;
    public final int viewportHeight;
    public final boolean viewportOrientationMayChange;

    public TrackSelectionLimits(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.viewportOrientationMayChange = viewportOrientationMayChange;
    }
}
