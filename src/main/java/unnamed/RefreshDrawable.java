package unnamed;

import android.graphics.drawable.Drawable;

/** A drawable that draws differently while refreshing (ActionRunnable kind 0x0A turns it on). */
public abstract class RefreshDrawable extends Drawable {
    public boolean refreshing;

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
