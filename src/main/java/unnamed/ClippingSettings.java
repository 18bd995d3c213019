package unnamed;

/** Which part of a media entry plays. */
public class ClippingSettings implements Bundleable {
    public static final ClippingSettings UNSET = new ClippingSettings(new ClippingBuilder());
    // Bundle keys, the indices 0 to 4 written in base 36.
    public static final String KEY_START_POSITION_MS = Integer.toString(0, 36);
    public static final String KEY_END_POSITION_MS = Integer.toString(1, 36);
    public static final String KEY_RELATIVE_TO_LIVE_WINDOW = Integer.toString(2, 36);
    public static final String KEY_RELATIVE_TO_DEFAULT_POSITION = Integer.toString(3, 36);
    public static final String KEY_STARTS_AT_KEY_FRAME = Integer.toString(4, 36);
    public static final RequestDescriptor PARSER = new RequestDescriptor((byte) 23);

    public final long startPositionMs;
    public final long endPositionMs;
    public final boolean relativeToLiveWindow;
    public final boolean relativeToDefaultPosition;
    public final boolean startsAtKeyFrame;

    public ClippingSettings(ClippingBuilder builder) {
        this.startPositionMs = builder.startPositionMs;
        this.endPositionMs = builder.endPositionMs;
        this.relativeToLiveWindow = builder.relativeToLiveWindow;
        this.relativeToDefaultPosition = builder.relativeToDefaultPosition;
        this.startsAtKeyFrame = builder.startsAtKeyFrame;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ClippingSettings)) return false;
        ClippingSettings other = (ClippingSettings) obj;
        return startPositionMs == other.startPositionMs && endPositionMs == other.endPositionMs
                && relativeToLiveWindow == other.relativeToLiveWindow
                && relativeToDefaultPosition == other.relativeToDefaultPosition
                && startsAtKeyFrame == other.startsAtKeyFrame;
    }

    @Override
    public final int hashCode() {
        int result = (int) (startPositionMs ^ (startPositionMs >>> 32));
        result = 31 * result + (int) (endPositionMs ^ (endPositionMs >>> 32));
        result = 31 * result + (relativeToLiveWindow ? 1 : 0);
        result = 31 * result + (relativeToDefaultPosition ? 1 : 0);
        return 31 * result + (startsAtKeyFrame ? 1 : 0);
    }
}
