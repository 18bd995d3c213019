/*
 * Wraps an optional media-metrics session. Below SDK 31 the no-argument constructor yields a null
 * session; otherwise the LogSessionId is wrapped in MediaSessionId.
 */
package unnamed;

import android.media.metrics.LogSessionId;

public final class LogSessionHolder {
  public final MediaSessionId session;

  static {
    if (Util.SDK_INT < 31) {
      new LogSessionHolder();
    } else {
      // Reading the field initialises MediaSessionId
      int state = MediaSessionId.UNSET;
    }
  }

  public LogSessionHolder() {
    // Enforces that the empty holder is only built below SDK 31.
    ViewUtils2.checkState(Util.SDK_INT < 31);
    this.session = null;
  }

  public LogSessionHolder(LogSessionId logSessionId) {
    this.session = new MediaSessionId(logSessionId);
  }
}
