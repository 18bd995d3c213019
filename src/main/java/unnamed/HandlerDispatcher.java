/*
 * Turns deliver and dispatch calls into tasks posted on the handler, with the task type picked by
 * the call and by the mode byte; with no handler nothing is posted.
 */
package unnamed;

import android.os.Handler;

/**
 * Posts event actions onto the given handler, if there is one.
 */
public final class HandlerDispatcher {

  public final byte mode;
  public final Handler handler;
  public final Callback callback;

  public HandlerDispatcher(Handler handler, Callback callback, byte mode) {
    this.mode = mode;
    this.handler = handler;
    this.callback = callback;
  }

  public void deliver(ScaledVersion scaledVersion) {
    if (handler != null) {
      this.handler.post(new DeferredUiAction(this, scaledVersion, (byte) 7));
    }
  }

  public final void dispatch(DecoderStats loudAmp) {
    // Mode 0 posts a CallbackTask with tag 1; any other mode posts a DeferredUiAction with tag 8.
    switch (this.mode) {
      case 0:
        this.dispatchDirect(loudAmp);
        break;
      default:
        synchronized (loudAmp) {
        }
        if (this.handler != null) {
          this.handler.post(new DeferredUiAction(this, loudAmp, (byte) 8));
        }
    }
  }

  private void dispatchDirect(DecoderStats loudAmp) {
    synchronized (loudAmp) {
    }
    if (this.handler != null) {
      this.handler.post(new CallbackTask(this, loudAmp, (byte) 1));
    }
  }
}
