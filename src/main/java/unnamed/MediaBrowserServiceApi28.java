/*
 * Creates the platform media browser service for a compat service: createPlatformService wraps
 * this object and the compat service in a HandlerHelper, stores it as platformService, and calls
 * its onCreate at once.
 */
package unnamed;

import android.service.media.MediaBrowserService;

import androidx.media.MediaBrowserServiceCompat;

public class MediaBrowserServiceApi28 extends MediaBrowserServiceBase {
    public final MediaBrowserServiceCompat serviceCompat;

    public MediaBrowserServiceApi28(MediaBrowserServiceCompat serviceCompat) {
        super(serviceCompat);
        this.serviceCompat = serviceCompat;
    }

    @Override
    public final void createPlatformService() {
        MediaBrowserService service = new HandlerHelper(this, this.serviceCompat);
        platformService = service;
        service.onCreate();
    }
}
