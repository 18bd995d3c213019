package unnamed;

/** A popup list that can be shown and dismissed (AppCompat's ShowableListMenu). */
public interface ShowablePopup {
    void show();

    void dismiss();

    boolean isShowing();
}
