package unnamed;

/**
 * Which cues a subtitle decoder hands out (BufferDecoder.decodeAsync); {@link #c} is the default,
 * every cue.
 */
public final class gj1 {
    public static final gj1 c = new gj1();

    private gj1() {
    }
}
