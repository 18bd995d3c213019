/*
 * Defines the abstract surface of an action bar or action mode: a title and subtitle given as text
 * or as a resource id, a custom view, a menu model and inflater, visibility, invalidation and
 * dismissal.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionBarHost {
    /**
     * Free slot for caller data; nothing in this class reads it.
     */
    public Object tag;
    public boolean titleOptional;

    public abstract void dismiss();

    public abstract View getCustomView();

    public abstract MenuModel getMenuHelper();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isVisible();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setSubtitleRes(int resId);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleOptional(boolean optional);

    public abstract void setTitleRes(int resId);
}
