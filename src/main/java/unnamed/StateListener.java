/*
 * Notified when media data is added or removed, prepared, or reset.
 */
package unnamed;

public interface StateListener {
    void onAdded(MediaData mediaData);

    void onRemoved(MediaData mediaData);

    void onPrepared();

    void onReset();
}
