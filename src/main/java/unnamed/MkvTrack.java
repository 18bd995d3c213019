package unnamed;

/**
 * One track of a Matroska file as its TrackEntry describes it. -1 marks a value the file does not
 * give; the other defaults are those of the Matroska specification.
 */
public final class MkvTrack {
    public String codecId;
    public int number;
    /** Matroska track type: 1 video, 2 audio, 17 subtitle. */
    public int type;
    public int defaultSampleDurationNs;
    public int maxBlockAdditionId;
    public int blockAddIdType;
    public boolean flagDefault = true;
    public boolean flagForced;
    public byte[] codecPrivate;
    public byte[] strippedHeaderBytes;
    public byte[] dolbyVisionConfig;
    public EncryptionInfo encryptionData;

    // Video.
    public int width = -1;
    public int height = -1;
    public int displayWidth = -1;
    public int displayHeight = -1;
    public int displayUnit = 0;
    public int projectionType = -1;
    public byte[] projectionData;
    public int stereoMode = -1;
    public boolean hasColorInfo;
    public int colorSpace = -1;
    public int colorTransfer = -1;
    public int colorRange = -1;
    public int bitsPerChannel = -1;
    public int maxContentLuminance = 1000;
    public int maxFrameAverageLuminance = 200;

    // Audio.
    public int channelCount = 1;
    public int audioBitDepth = -1;
    public long codecDelayNs;
    public long seekPreRollNs;

    /** Where the track's samples go, once the track is set up. */
    public ActivityContext output;
    /** Size of the length field before each NAL unit of H.264/H.265 samples, 0 for other codecs. */
    public int nalUnitLengthFieldLength;
}
