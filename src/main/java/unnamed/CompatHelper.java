/*
 * Gathers static one-call wrappers around platform methods, so callers reach each platform call
 * through a single static method. Every wrapper except noop calls a method or field added in API
 * level 26.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Static wrappers around Android platform API calls.
 */
public abstract class CompatHelper {

  /**
   * Does nothing; callers can invoke it where a step is required but no work is needed.
   */
  public static void noop() {}

  public static void startForegroundCompat(Context context, Intent intent) {
    context.startForegroundService(intent);
  }

  public static void setColorMode(Configuration configuration, int colorMode) {
    configuration.colorMode = colorMode;
  }

  public static void clipOutRect(Canvas canvas, RectF rect) {
    canvas.clipOutRect(rect);
  }

  public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
    audioManager.abandonAudioFocusRequest(audioFocusRequest);
  }
}
