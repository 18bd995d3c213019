package unnamed;

/**
 * A media format. v and w are the video width and height in pixels, -1 when unknown. a() returns
 * a builder holding this format's values, and the constructor builds a format back from one.
 */
public final class u60 {
    public final int v;
    public final int w;

    public u60(t60 builder) {
        this.v = builder.p;
        this.w = builder.q;
    }

    public final t60 a() {
        t60 builder = new t60();
        builder.p = this.v;
        builder.q = this.w;
        return builder;
    }
}
