package unnamed;

import android.os.Handler;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * What a DRM session manager's helpers reach on it (media3's DefaultDrmSessionManager): the
 * playback thread's handler and the pre-acquired session references not yet released.
 */
public class Listener {
    /** Handler of the playback thread; null until the manager is given its playback looper. */
    public Handler handler;

    /** Pre-acquired session references (HandlerPoster), kept by identity. */
    public final Set pending = Collections.newSetFromMap(new IdentityHashMap());
}
