package unnamed;

/** The values a PlaybackFlags is built from; a new builder holds mode 0 and both flags off. */
public final class PlaybackFlagsBuilder {
    public int mode;
    public boolean firstFlag;
    public boolean secondFlag;
}
