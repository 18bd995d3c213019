package unnamed;

/**
 * Receives a DrmProvider on each state change, with a separate call when the state is cleared.
 */
public interface StateListener2 {
    void onStateChanged(DrmProvider playbackInfo);

    void onStateCleared();
}
