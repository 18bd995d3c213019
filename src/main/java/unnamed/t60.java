package unnamed;

/** Builds a u60 format: p and q are the video width and height in pixels, -1 when unknown. */
public final class t60 {
    public int p = -1;
    public int q = -1;
}
