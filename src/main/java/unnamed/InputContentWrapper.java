/*
 * Adapts Android's InputContentInfo to the ClipContentSource interface. The wrapped object is
 * either passed in or built from a content URI, a description and a link URI. Every getter and
 * requestPermission just forwards to that one wrapped instance.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentWrapper implements ClipContentSource {
    public final InputContentInfo inputContentInfo;

    /**
     * The argument must really be an InputContentInfo, or the cast throws ClassCastException.
     */
    public InputContentWrapper(Object inputContentInfo) {
        this.inputContentInfo = (InputContentInfo) inputContentInfo;
    }

    public InputContentWrapper(
            Uri contentUri,
            ClipDescription description,
            Uri linkUri) {
        inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    /**
     * Hands back the wrapped InputContentInfo itself, typed as Object, so callers can pass it on
     * unchanged.
     */
    @Override
    public final Object getPayload() {
        return inputContentInfo;
    }

    @Override
    public final Uri getContentUri() {
        return inputContentInfo.getContentUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return inputContentInfo.getDescription();
    }

    @Override
    public final Uri getLinkUri() {
        return inputContentInfo.getLinkUri();
    }

    @Override
    public final void requestPermission() {
        inputContentInfo.requestPermission();
    }

}
