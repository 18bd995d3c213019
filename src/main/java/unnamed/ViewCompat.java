package unnamed;

import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

/** View helpers working on the app's own insets and content types (a part of AndroidX's ViewCompat). */
public final class ViewCompat {
    /** View property animators by view, created on first use. */
    public static final WeakHashMap viewMap = new WeakHashMap();
    public static final WeakHashMap TAG_MAP = viewMap;
    public static final WeakHashMap tagMap = viewMap;

    private ViewCompat() {
    }

    /** The insets last dispatched to the view's window, or null when it is not attached. */
    public static InsetsCompat getWindowInsets(View view) {
        WindowInsets rootInsets = view.getRootWindowInsets();
        if (rootInsets == null) {
            return null;
        }
        InsetsCompat insets = new InsetsCompat(rootInsets);
        insets.impl.setRootWindowInsets(insets);
        insets.impl.setRootView(view.getRootView());
        return insets;
    }

    /** Offers the content to the view; returns what it did not consume, or null. */
    public static ContentInfoWrapper performReceiveContent(View view, ContentInfoWrapper payload) {
        return ViewContentCompat.performReceiveContent(view, payload);
    }
}
