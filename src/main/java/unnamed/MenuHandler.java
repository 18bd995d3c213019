package unnamed;

import android.content.Context;

/** Presents a MenuBuilder (AppCompat's MenuPresenter). */
public interface MenuHandler {
    int getId();

    /** Whether this presenter handles the item's action itself. */
    boolean canHandle(MenuItemImpl item);

    void attachTo(Context context, MenuBuilder menu);

    boolean isSelected(MenuItemImpl item);

    /** Told when a menu opens or closes; may be null. */
    void setCallback(SelectionCallback callback);
}
