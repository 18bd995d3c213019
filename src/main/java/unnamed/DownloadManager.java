package unnamed;

/**
 * A progressive stream's period (media3's ProgressiveMediaPeriod): its sample queues, one per
 * track, and the holder of the extractor that fills them.
 */
public class DownloadManager {
    public DownloadTask[] tasks = new DownloadTask[0];
    public final SessionCache cache;

    public DownloadManager(SessionCache cache) {
        this.cache = cache;
    }
}
