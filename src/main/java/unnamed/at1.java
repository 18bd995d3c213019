package unnamed;

/** The size of decoded video: f is the width and g the height in pixels. */
public final class at1 {
    public final int f;
    public final int g;

    public at1(int width, int height) {
        this.f = width;
        this.g = height;
    }
}
