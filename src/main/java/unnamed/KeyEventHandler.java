package unnamed;

import android.view.KeyEvent;

/**
 * Implementations receive each KeyEvent and return a boolean result.
 */
public interface KeyEventHandler {
    /**
     * Handles an incoming key event.
     *
     * @param event The incoming KeyEvent event.
     */
    boolean onKeyEvent(KeyEvent event);
}
