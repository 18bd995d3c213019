package unnamed;

/**
 * The presenter of an action menu bar (AppCompat's ActionMenuPresenter), with the state its
 * posted overflow opening (DeferredActionRunnable kind 0) reads and writes.
 */
public class MenuBarPresenter {
    /** The menu shown; may be null. */
    public MenuModel menu;
    /** The menu bar view, a View once created. */
    public Object menuView;
    /** The overflow popup while it shows. */
    public PopupHelper overflowPopup;
    /** The overflow opening posted and not yet run, or null. */
    public Runnable postedOpenRunnable;
}
