/*
 * Adapts Android's Spatializer state callbacks to one AudioSpatializerManager. Changes in
 * availability and changes in enabled state both call onSpatializerChanged on the owner.
 */
package unnamed;

import android.media.Spatializer;

public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
    public final AudioSpatializerManager owner;

    public SpatializerStateListener(AudioSpatializerManager audioSpatializerManager) {
        this.owner = audioSpatializerManager;
    }

    @Override
    public final void onSpatializerAvailableChanged(Spatializer spatializer, boolean z) {
        AudioSpatializerManager audioSpatializerManager = this.owner;
        AudioLogger audioLogger = AudioSpatializerManager.LOGGER;
        audioSpatializerManager.onSpatializerChanged();
    }

    @Override
    public final void onSpatializerEnabledChanged(Spatializer spatializer, boolean z) {
        AudioSpatializerManager audioSpatializerManager = this.owner;
        AudioLogger audioLogger = AudioSpatializerManager.LOGGER;
        audioSpatializerManager.onSpatializerChanged();
    }
}
