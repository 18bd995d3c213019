package unnamed;

/**
 * State of the update download, shared by the service, its download thread and the progress
 * dialog. state: 0 idle, 1 downloading, 2 done (path holds the file), 3 failed (error holds the
 * reason), 4 cancelled.
 */
public final class DownloadProgress {
    public volatile int state;
    public volatile long downloaded;
    /** Expected size in bytes; 0 or less when unknown. */
    public volatile long total;
    public volatile String error = "";
    public volatile String version = "";
    public volatile String path = "";

    /** Whole percent done, 0 to 100; 0 while the size is unknown. */
    public int percent() {
        long t = total;
        if (t <= 0) {
            return 0;
        }
        return (int) Math.max(0L, Math.min(100L, downloaded * 100L / t));
    }
}
