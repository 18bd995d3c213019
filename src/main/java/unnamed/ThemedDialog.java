/*
 * A dialog that sends its content, title, view lookup and lifecycle steps through a delegate made
 * lazily by getDelegate. The theme is resolved before the superclass constructor runs, and an id
 * of 0 falls back to the current theme's dialogTheme attribute. Each setContentView variant first
 * tags the window's decor view with this dialog as its lifecycle, saved-state and back-press
 * owner, and then passes the content to the delegate. Key events go through
 * ErrorLogger.dispatchKeyEvent with keyDispatcher, and superDispatchKeyEvent gives the plain
 * Dialog path. The delegate is started both at construction and in onCreate, and is stopped on
 * dismiss.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galvoto.quanzi.R;

public class ThemedDialog extends AppCompatDialogBase implements DelegateOwner {
    public i7 delegate;
    public final j7 keyDispatcher = new j7(this);

    public ThemedDialog(Context context, int themeResId) {
        // resolveThemeResId is static because it runs inside the super(...) argument, before any
        // instance field exists.
        super(context, resolveThemeResId(context, themeResId));
        AppLocalesDelegate delegate = getDelegate();
        i7 impl = (i7) delegate;
        // The same fallback is repeated here, so the delegate's X gets the resolved id and never
        // 0.
        int i = themeResId;
        if (themeResId == 0) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, tv, true);
            i = tv.resourceId;
        }
        impl.X = i;
        delegate.onStart();
    }

    // Falls back to the theme's dialogTheme attribute when no theme is given.
    private static int resolveThemeResId(Context context, int i) {
        if (i == 0) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, tv, true);
            return tv.resourceId;
        }
        return i;
    }

    @Override // android.app.Dialog
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        i7 delegate = (i7) getDelegate();
        delegate.t();
        ViewGroup viewGroup = (ViewGroup) delegate.E.findViewById(android.R.id.content);
        viewGroup.addView(view, layoutParams);
        delegate.r.a(delegate.q.getCallback());
    }

    /**
     * Built on the first call from this dialog's context and window and then cached, so every
     * override works with the same instance.
     */
    public final AppLocalesDelegate getDelegate() {
        i7 delegate = this.delegate;
        if (delegate == null) {
            LocalesManager localesManager = AppLocalesDelegate.sLocalesManager;
            delegate = new i7(getContext(), getWindow(), this, this);
            this.delegate = delegate;
        }
        return delegate;
    }

    @Override // android.app.Dialog
    public final void dismiss() {
        // The delegate is stopped only after the dialog itself has been dismissed.
        super.dismiss();
        getDelegate().onStop();
    }

    @Override // android.app.Dialog
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return ErrorLogger.dispatchKeyEvent(this.keyDispatcher, getWindow().getDecorView(), this, keyEvent);
    }

    /**
     * Tags the decor view with this dialog under the AndroidX view-tree owner ids, so views in the
     * dialog can find lifecycle, saved-state and back-press owners by walking up to it. Every
     * setContentView variant does this before attaching content.
     */
    public final void installViewTreeOwners() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // getClass here only forces a null check on the decor view.
        decorView.getClass();
        decorView.setTag(R.id.view_tree_lifecycle_owner, this);
        Window window2 = getWindow();
        View decorView2 = window2.getDecorView();
        decorView2.getClass();
        decorView2.setTag(R.id.view_tree_saved_state_registry_owner, this);
        Window window3 = getWindow();
        View decorView3 = window3.getDecorView();
        decorView3.getClass();
        decorView3.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this);
    }

    /**
     * Gives the key dispatch helper the standard Dialog handling; calling the dispatchKeyEvent
     * override instead would send the event back through the helper.
     */
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.app.Dialog
    public final View findViewById(int i) {
        i7 delegate = (i7) getDelegate();
        // t() is called on the delegate before the lookup, as the content methods also do.
        delegate.t();
        return delegate.q.findViewById(i);
    }

    @Override // android.app.Dialog
    public final void invalidateOptionsMenu() {
        i7 delegate = (i7) getDelegate();
        // Does nothing while the delegate's s is null.
        if (delegate.s != null) {
            delegate.z();
            delegate.s.getClass();
            delegate.A(0);
        }
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        i7 delegate = (i7) getDelegate();
        LayoutInflater from = LayoutInflater.from(delegate.p);
        // The delegate becomes the inflater's factory only when no factory is set yet, because
        // LayoutInflater allows a factory to be set just once.
        if (from.getFactory() == null) {
            from.setFactory2(delegate);
        } else {
            from.getFactory2();
        }
        // super.onCreate runs after the factory step, and the delegate is then started a second
        // time.
        super.onCreate(bundle);
        getDelegate().onStart();
    }

    @Override // android.app.Dialog
    public final void onStop() {
        super.onStop();
        i7 delegate = (i7) getDelegate();
        delegate.z();
        // When the dialog stops, the action bar's animations are turned off and any running
        // animation is cancelled.
        DialogActionBar actionBar = delegate.s;
        if (actionBar != null) {
            actionBar.animationsEnabled = false;
            ViewAnimationSet animation = actionBar.currentAnimation;
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    @Override // android.app.Dialog
    public void setContentView(int i) {
        installViewTreeOwners();
        i7 delegate = (i7) getDelegate();
        delegate.t();
        ViewGroup viewGroup = (ViewGroup) delegate.E.findViewById(android.R.id.content);
        // Old content is removed before inflating, so the layout replaces what was there;
        // addContentView instead adds to it.
        viewGroup.removeAllViews();
        LayoutInflater.from(delegate.p).inflate(i, viewGroup);
        delegate.r.a(delegate.q.getCallback());
    }

    @Override // android.app.Dialog
    public final void setTitle(int i) {
        super.setTitle(i);
        // The superclass gets the resource id, while the delegate gets the string it resolves to.
        getDelegate().setTitle(getContext().getString(i));
    }

    @Override // android.app.Dialog
    public void setContentView(View view) {
        installViewTreeOwners();
        getDelegate().setContentView(view);
    }

    @Override // android.app.Dialog
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        installViewTreeOwners();
        getDelegate().setContentViewWithParams(view, layoutParams);
    }

    @Override // android.app.Dialog
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        getDelegate().setTitle(charSequence);
    }
}
