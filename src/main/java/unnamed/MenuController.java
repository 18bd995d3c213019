package unnamed;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Cascading popup menu: the menus shown, outermost first, and the handler that posts delayed
 * submenu openings (tokened by their menu).
 */
public final class MenuController {
    public final Handler handler;
    public final ArrayList holders = new ArrayList();

    public MenuController(Handler handler) {
        this.handler = handler;
    }
}
