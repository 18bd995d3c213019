/*
 * Callback set for an image item's start, end and change events, plus a signal for clearing.
 */
package unnamed;

public interface ItemChangeListener {
    void onItemStart(ImageItem item);
    void onItemEnd(ImageItem item);
    void onItemChanged(ImageItem item);
    void onClear();
}
