package unnamed;

/** Matches one given character (Guava's CharMatcher.is). */
public final class CharMatcher {
    public final char match;

    public CharMatcher(char match) {
        this.match = match;
    }

    public boolean matches(char c) {
        return c == this.match;
    }
}
