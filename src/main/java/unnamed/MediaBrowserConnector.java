/*
 * Wraps a platform MediaBrowser for one service component. The constructor fills an extras bundle
 * with a client version and the calling process id, links the holder back to this connector, and
 * builds the browser with the holder's callback and those extras. The controller, messenger and
 * token fields start null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class MediaBrowserConnector {
  public final MediaBrowser browser;
  public final ConnectionCallback callback;
  public final Context context;
  public final Bundle extras;
  public final ArrayMap2 subscriptions;
  public ErrorCallback controller;
  public Messenger serviceMessenger;
  public MediaSessionCompat$Token sessionToken;

  public MediaBrowserConnector(Context context, ComponentName serviceComponent, ConnectionHolder connectionCallbackStub) {
    this.callback = new ConnectionCallback(this);
    this.subscriptions = new ArrayMap2();
    this.context = context;
    Bundle bundle = new Bundle();
    this.extras = bundle;
    bundle.putInt("extra_client_version", 1);
    bundle.putInt("extra_calling_pid", android.os.Process.myPid());
    // The holder gets this connector before its callback object is handed to the browser.
    connectionCallbackStub.connector = this;
    Object obj = connectionCallbackStub.callback;
    this.browser = new MediaBrowser(context, serviceComponent, (MediaBrowserCallback) obj, bundle);
  }

}
