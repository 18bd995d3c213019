/*
 * Callback for a MenuBuilder selection: asked whether selecting is allowed, then told when the
 * selection changes.
 */
package unnamed;

public interface SelectionCallback {
    boolean canSelect(MenuBuilder menuBuilder);

    void onSelectionChanged(MenuBuilder menuBuilder, boolean selected);
}
