package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content info for releases before API 25, where the platform InputContentInfo does not exist:
 * it only holds the three values and has no permission to grant or release.
 */
public final class ContentInfoHolder implements ClipContentSource {
    public final byte kind;
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public ContentInfoHolder(Uri contentUri, ClipDescription description, Uri linkUri, byte kind) {
        this.kind = kind;
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }

    @Override
    public ClipDescription getDescription() {
        return description;
    }

    @Override
    public Uri getLinkUri() {
        return linkUri;
    }

    @Override
    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public void requestPermission() {
    }
}
