package unnamed;

import java.util.ArrayList;

/**
 * One media source of a playlist as its event forwarder sees it: the source's uid, the requests
 * (media periods) it has created, and the offset of its first window in the whole playlist.
 */
public final class PlaylistEventListeners {
    public final Object uid = new Object();
    public final ArrayList requests = new ArrayList();
    public int uploadProgress;
}
