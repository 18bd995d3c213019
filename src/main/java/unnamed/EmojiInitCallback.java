package unnamed;

/**
 * Told when emoji data has loaded (run) or failed to load (cancel); both do nothing unless
 * overridden (AndroidX's EmojiCompat.InitCallback).
 */
public abstract class EmojiInitCallback {
    /** Emoji data is ready. */
    public void run() {
    }

    /** Emoji data could not be loaded. */
    public void cancel() {
    }
}
