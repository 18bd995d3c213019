/*
 * A callback that receives two boolean flags when a state change is reported.
 */
package unnamed;

public interface SoundStateListener {
    void onStateChanged(boolean first, boolean second);
}
