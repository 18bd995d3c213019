package unnamed;

/** A decoder of subtitles: c tells it the current playback position in microseconds. */
public interface bj1 extends hu {
    void c(long positionUs);
}
