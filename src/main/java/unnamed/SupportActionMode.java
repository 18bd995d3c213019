/*
 * Action mode shown in a context bar view. It forwards title, subtitle and custom view to that
 * view, and menu events to a callback. dismiss reports the finish to the callback once, and
 * invalidate asks the callback to prepare the menu again. context, contextView, callback and menu
 * are never set in this class, so they must be assigned before these methods run.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class SupportActionMode extends ActionBarHost implements ActionModeCallback {
    public Context context;
    public ActionBarContextView contextView;
    public MultiTaskHolder callback;
    /**
     * Held weakly so the mode doesn't keep the view alive. getCustomView returns null once the
     * view is collected or if none was set.
     */
    public WeakReference customViewRef;
    public boolean finished;
    public MenuBuilder menu;

    @Override // unnamed.ActionBarHost
    public final void dismiss() {
        if (!this.finished) {
            // Set before calling back, so a dismiss reached again while finishing doesn't report
            // twice.
            this.finished = true;
            this.callback.finishActionMode(this);
        }
    }

    @Override // unnamed.ActionBarHost
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override // unnamed.ActionBarHost
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override // unnamed.ActionBarHost
    public final MenuInflater getMenuInflater() {
        // A new inflater bound to the bar view's context is created on each call.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override // unnamed.ActionBarHost
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override // unnamed.ActionBarHost
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override // unnamed.ActionBarHost
    public final void invalidate() {
        this.callback.prepareActionMode(this, this.menu);
    }

    @Override // unnamed.ActionBarHost
    public final boolean isVisible() {
        return this.contextView.x;
    }

    @Override // unnamed.ActionBarHost
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override // unnamed.ActionBarHost
    public final void setSubtitleRes(int i) {
        // Resource variants resolve the string through context, then reuse the plain setters.
        setSubtitle(this.context.getString(i));
    }

    @Override // unnamed.ActionBarHost
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override // unnamed.ActionBarHost
    public final void setTitleRes(int i) {
        setTitle(this.context.getString(i));
    }

    @Override // unnamed.ActionBarHost
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override // unnamed.ActionBarHost
    public final void setTitleOptional(boolean z) {
        // Kept on this mode as well as pushed to the view.
        this.titleOptional = z;
        this.contextView.setTitleOptional(z);
    }

    @Override // unnamed.ActionModeCallback
    public final void onMenuInvalidated(MenuBuilder menuBuilder) {
        // Menu changes re-run the callback's prepare step before the view side is refreshed.
        invalidate();
        ConfigSource configSource = this.contextView.i;
        if (configSource != null) {
            configSource.refresh();
        }
    }

    @Override // unnamed.ActionModeCallback
    public final boolean onMenuItemClicked(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Item clicks go to the callback's primary object cast to ActivityHolder; any other type
        // there throws ClassCastException.
        return ((ActivityHolder) this.callback.primary).onActionItemClicked(this, menuItem);
    }
}
