package unnamed;

import android.view.View;

import com.google.android.material.badge.BadgeDrawable;

/** A badge and the view it is anchored to; the badge is null while none is attached. */
public final class BadgeAnchorHolder {
    public final View anchorView;
    public BadgeDrawable badge;

    public BadgeAnchorHolder(View anchorView) {
        this.anchorView = anchorView;
    }
}
