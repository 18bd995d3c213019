/*
 * Connects a player to either a SurfaceView holder or a TextureView. Each callback passes the
 * current surface and size on to the shared ExoPlayerInstance. Holder callbacks attach a surface
 * only while surfaceEnabled is set, but texture callbacks always attach one. Every teardown path
 * reports a size of 0 by 0.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

/**
 * Handles {@link SurfaceHolder} and {@link TextureView} callbacks in a common way.
 * @see android.view.SurfaceHolder.Callback
 * @see android.view.TextureView.SurfaceTextureListener
 */
public final class Callback implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
  public final ExoPlayerInstance exoPlayerInstance;

  public Callback(ExoPlayerInstance player) {
    exoPlayerInstance = player;
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    // Only the attach and detach calls are gated by surfaceEnabled; size updates below always
    // reach the player.
    if (exoPlayerInstance.surfaceEnabled) {
      exoPlayerInstance.setSurface(holder.getSurface());
    }
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    exoPlayerInstance.updateVideoSize(width, height);
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    if (exoPlayerInstance.surfaceEnabled) {
      exoPlayerInstance.setSurface(null);
    }
    // A size of 0 by 0 tells the player that no drawable area remains.
    exoPlayerInstance.updateVideoSize(0, 0);
  }

  @Override
  public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // The Surface is wrapped once here and also kept on the player, so the same object can be used
    // later without being recreated.
    Surface surfaceObj = new Surface(surface);
    exoPlayerInstance.setSurface(surfaceObj);
    exoPlayerInstance.surface = surfaceObj;
    exoPlayerInstance.updateVideoSize(width, height);
  }

  @Override
  public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    exoPlayerInstance.updateVideoSize(width, height);
  }

  @Override
  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    exoPlayerInstance.setSurface(null);
    exoPlayerInstance.updateVideoSize(0, 0);
    // Returning true lets the TextureView release the SurfaceTexture itself once this callback
    // returns.
    return true;
  }

  @Override
  public final void onSurfaceTextureUpdated(SurfaceTexture surface) {}
}
