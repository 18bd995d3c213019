package unnamed;

import java.util.Random;

/** The shared Random that session ids are drawn from (as media3's DefaultPlaybackSessionManager keeps one). */
public final class RandomSource {
    private RandomSource() {
    }

    public static final Random random = new Random();
}
