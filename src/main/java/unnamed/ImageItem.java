package unnamed;

import java.io.File;

/**
 * One picked image of a post or product being written: where it came from, the local copy that
 * is uploaded, and the upload's progress and result.
 */
public final class ImageItem {

    public static final int STATE_PENDING = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOADED = 2;
    public static final int STATE_FAILED = 3;

    /** The picked content/file URI, or an already uploaded URL when editing. */
    public String uri;

    /** Readable local copy that gets uploaded; null until made. */
    public File file;

    /** Server URL once uploaded, "" before. */
    public String url = "";

    /** One of the STATE_ values. */
    public int state = STATE_PENDING;

    /** Upload progress, 0 to 100. */
    public int progress;

    public ImageItem(String uri) {
        this.uri = uri == null ? "" : uri;
    }
}
