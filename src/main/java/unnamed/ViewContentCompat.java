/*
 * Forwards content-receiving calls to the platform View methods, converting between
 * ContentInfoWrapper and ContentInfo and adapting a ContentListener to the platform callback.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewContentCompat {

    public static String[] getReceiveContentMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static ContentInfoWrapper performReceiveContent(View view, ContentInfoWrapper contentInfoWrapper) {
        ContentInfo objectComp = contentInfoWrapper.impl.toContentInfo();
        Objects.requireNonNull(objectComp);
        ContentInfo performReceiveContent = view.performReceiveContent(objectComp);
        // A null result means the view used all the content; an unchanged result gives back the
        // caller's own wrapper, and only a different remainder is wrapped anew.
        if (performReceiveContent == null) {
            return null;
        }
        return performReceiveContent == objectComp ? contentInfoWrapper : new ContentInfoWrapper(new DispatchWrapper(performReceiveContent));
    }

    public static void setOnReceiveContentListener(View view, String[] strArr, ContentListener contentListener) {
        // A null listener clears the receiver for the given MIME types instead of being wrapped.
        if (contentListener == null) {
            view.setOnReceiveContentListener(strArr, null);
        } else {
            view.setOnReceiveContentListener(strArr, new ContentCallbackAdapter(contentListener));
        }
    }
}
