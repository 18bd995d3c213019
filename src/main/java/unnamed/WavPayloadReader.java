package unnamed;

/**
 * Base of the Ogg stream readers (Opus, Vorbis, FLAC). The extractor drives it: state 0 reads
 * header packets through parsePacket until it returns false, state 2 reads audio packets, whose
 * sample counts come from getDurationUs, and state 3 has ended. Granules count samples.
 */
public abstract class WavPayloadReader {
    public ExtractorOutput extractorOutput;
    public ActivityContext trackOutput;
    public final OggPageReader packet = new OggPageReader();
    public StreamExtractor seeker;
    public DialogHost setupData;
    public int state;
    public int sampleRate;
    public long payloadStartPosition;
    public long readPacketLength;
    public long currentGranule;
    public long targetGranule;
    public boolean formatSet;
    public boolean seekMapSet;

    /**
     * With rewind, header reading starts again from the first packet and the setup data is new
     * (payload holds a preset seeker, format the track format); otherwise headers are skipped.
     */
    public void resetState(boolean rewind) {
        if (rewind) {
            setupData = new DialogHost(null, null, (byte) 0);
            payloadStartPosition = 0;
            state = 0;
        } else {
            state = 1;
        }
        targetGranule = -1;
        currentGranule = 0;
    }

    /**
     * Reads one header packet at the given stream position into setupData. Returns true when more
     * header packets follow, false when this packet is the first audio packet.
     */
    public abstract boolean parsePacket(ByteBuffer2 packet, long position, DialogHost setupData) throws BaseException;

    /** The number of samples in the audio packet, or -1 when it has none to output. */
    public abstract long getDurationUs(ByteBuffer2 packet);

    /** A seek has ended at the given granule. */
    public void onSeekEnd(long granule) {
        currentGranule = granule;
    }
}
