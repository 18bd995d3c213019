/*
 * Final subclass that passes its context, component name and connection holder unchanged to
 * BrowserSessionClient's constructor.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public final class BoundServiceSession extends BrowserSessionClient {

  public BoundServiceSession(Context context, ComponentName componentName, ConnectionHolder holder) {
    super(context, componentName, holder);
  }
}
