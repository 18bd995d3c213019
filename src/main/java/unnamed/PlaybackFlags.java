/*
 * Holds a mode and two flags copied from a PlaybackFlagsBuilder, with no setters; DEFAULT carries
 * whatever a fresh builder holds. equals and hashCode both cover all three fields, so equal
 * instances hash alike.
 */
package unnamed;

public final class PlaybackFlags implements Bundleable {
    public static final PlaybackFlags DEFAULT;
    public final int mode;
    public final boolean firstFlag;
    public final boolean secondFlag;

    static {
        PlaybackFlagsBuilder builder = new PlaybackFlagsBuilder();
        DEFAULT = new PlaybackFlags(builder);
        int sdkInt = Util.SDK_INT;
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
    }

    public PlaybackFlags(PlaybackFlagsBuilder builder) {
        mode = builder.mode;
        firstFlag = builder.firstFlag;
        secondFlag = builder.secondFlag;
    }

    @Override
    public boolean equals(Object obj) {
        boolean returnValue = true;
        if (this == obj) {
            return true;
        }
        boolean valid = false;
        if (obj != null) {
            Class<?> cls = obj.getClass();
            Class<?> cls2 = PlaybackFlags.class;
            // Classes are compared exactly rather than with instanceof.
            if (cls2 == cls) {
                PlaybackFlags other = (PlaybackFlags) obj;
                if (mode != other.mode) {
                    return false;
                }
                if (firstFlag != other.firstFlag) {
                    return false;
                }
                return secondFlag == other.secondFlag ? returnValue : false;
            }
        }
        return valid;
    }

    @Override
    public int hashCode() {
        // For example, mode 1 with firstFlag true and secondFlag false gives ((1 + 31) * 31 + 1) *
        // 31 + 0 = 993 * 31 = 30783.
        return ((mode + 31) * 31 + (firstFlag ? 1 : 0)) * 31 + (secondFlag ? 1 : 0);
    }
}
