package unnamed;

import android.content.Context;

/**
 * A MenuBuilder that also has a callback, told when an item is selected and when the menu changes
 * mode (for example when its overflow opens).
 */
public class MenuModel extends MenuBuilder {
    /** May be null. */
    public MenuCallback callback;

    public MenuModel(Context context) {
        super(context);
    }
}
