package unnamed;

/**
 * Receives a ClickDispatcher on each state change, with a separate call when the state is cleared.
 */
public interface StateListener2 {
    void onStateChanged(ClickDispatcher playbackInfo);

    void onStateCleared();
}
