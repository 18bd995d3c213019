package unnamed;

/**
 * An action run after the user confirms it (delete, unfollow, withdraw ...). Confirm sheets and
 * dialogs call run() once, after they are dismissed.
 */
public interface DeleteAction extends Runnable {
    @Override
    void run();
}
