package unnamed;

import android.view.ContentInfo;
import android.view.OnReceiveContentListener;
import android.view.View;

/**
 * Hands the platform's receive-content calls (API 31+) to a ContentListener, converting the
 * content on the way in and back.
 */
public final class ContentCallbackAdapter implements OnReceiveContentListener {
    public final ContentListener listener;

    public ContentCallbackAdapter(ContentListener listener) {
        this.listener = listener;
    }

    @Override
    public final ContentInfo onReceiveContent(View view, ContentInfo payload) {
        ContentInfoWrapper wrapped = new ContentInfoWrapper(new DispatchWrapper(payload));
        ContentInfoWrapper remaining = this.listener.onReceiveContent(view, wrapped);
        if (remaining == null) {
            return null;
        }
        // The same wrapper back means nothing was consumed, so the original object is returned.
        return remaining == wrapped ? payload : remaining.impl.toContentInfo();
    }
}
