package unnamed;

/** Told when the player controls are shown or hidden. */
public interface VisibilityListener {
    /** visibility is the control view's new View visibility. */
    void onVisibilityChanged(int visibility);
}
