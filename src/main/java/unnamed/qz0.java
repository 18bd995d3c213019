package unnamed;

/** Player state snapshot whose field a is the current timeline. */
public final class qz0 {
    public final pm1 a;

    public qz0(pm1 a) {
        this.a = a;
    }
}
