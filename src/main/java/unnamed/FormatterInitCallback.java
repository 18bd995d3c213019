package unnamed;

/**
 * Told when TextFormatter's emoji data has loaded, or failed to load (EmojiCompat's InitCallback).
 * Both do nothing unless overridden.
 */
public abstract class FormatterInitCallback {
    public void onInitialized() {
    }

    public void onFailed(Throwable error) {
    }
}
