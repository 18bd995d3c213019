package unnamed;

/**
 * One queue of loaded samples of a progressive stream (media3's SampleQueue), with the DRM session
 * it holds for the format read last (owner) and the listener that session was acquired with.
 */
public class DownloadTask {
    /** The session held, or null. */
    public DownloadSession session;
    public SessionListener listener;
    /** The format the session was acquired for, or null. */
    public Object owner;
    /** The format of the samples being written, or null. */
    public Object upstreamFormat;
    /** Samples queued, and how many of them were read. */
    public int length;
    public int readPosition;

    /** Drops every queued sample; resetUpstreamFormat also forgets the format being written. */
    public void cancel(boolean resetUpstreamFormat) {
        length = 0;
        readPosition = 0;
        if (resetUpstreamFormat) {
            upstreamFormat = null;
        }
    }
}
