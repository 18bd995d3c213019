package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Builds content info on releases before API 31, where the platform ContentInfo does not exist:
 * the clip, its source, flags, link URI and extras are kept as given. The built info is a copy, so
 * later changes to the builder do not reach it.
 */
public final class ClipContentBuilder implements MetadataBuilder, ContentInfoCompat {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public ContentInfoWrapper build() {
        ClipContentBuilder copy = new ClipContentBuilder();
        copy.clip = clip;
        copy.source = source;
        copy.flags = flags;
        copy.linkUri = linkUri;
        copy.extras = extras;
        return new ContentInfoWrapper(copy);
    }

    @Override
    public void setLinkUri(Uri uri) {
        this.linkUri = uri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public ClipData getClip2() {
        return clip;
    }

    @Override
    public int getFlags2() {
        return flags;
    }

    @Override
    public int getSource2() {
        return source;
    }

    /** There is no platform ContentInfo before API 31. */
    @Override
    public ContentInfo toContentInfo() {
        return null;
    }

    @Override
    public String toString() {
        return "ContentInfoCompat{clip=" + clip.getDescription() + ", source=" + source + ", flags=" + flags
                + (linkUri == null ? "" : ", hasLinkUri(" + linkUri.toString().length() + ")")
                + (extras == null ? "" : ", hasExtras") + "}";
    }
}
