package unnamed;

import android.view.View;

import java.util.ArrayList;

/** Visibility changes for the views a fragment transition moves. */
public final class ListFlusher {

    private ListFlusher() {
    }

    /** Gives every view in views the visibility, e.g. 4 (View.INVISIBLE); a null list is ignored. */
    public static void flush(int visibility, ArrayList views) {
        if (views == null) {
            return;
        }
        for (int i = views.size() - 1; i >= 0; i--) {
            ((View) views.get(i)).setVisibility(visibility);
        }
    }
}
