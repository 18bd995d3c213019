package unnamed;

/**
 * A group of tracks offering the same content: f is the number of tracks and i their formats.
 */
public final class xn1 {
    public final int f;
    public final u60[] i;

    public xn1(u60... formats) {
        this.i = formats;
        this.f = formats.length;
    }
}
