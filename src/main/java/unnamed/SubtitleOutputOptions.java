package unnamed;

/**
 * Which cues a subtitle decoder hands out (BufferDecoder.decodeAsync; media3's
 * SubtitleParser.OutputOptions); {@link #ALL_CUES} is the default, every cue.
 */
public final class SubtitleOutputOptions {
    public static final SubtitleOutputOptions ALL_CUES = new SubtitleOutputOptions();

    private SubtitleOutputOptions() {
    }
}
