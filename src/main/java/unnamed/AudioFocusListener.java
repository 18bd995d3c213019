/*
 * Receives audio focus changes and posts each one, with this listener and a type of 0, as a
 * UiUpdateTask on the given Handler, so the reaction runs on that Handler's thread and not on the
 * caller's.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController owner;
    public final Handler handler;

    public AudioFocusListener(AudioFocusController owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        UiUpdateTask task = new UiUpdateTask(this, i, (byte) 0);
        this.handler.post(task);
    }
}
