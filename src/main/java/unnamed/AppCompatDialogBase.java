package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;

/**
 * A dialog that is its own lifecycle, saved-state and back-press owner. The lifecycle is created
 * on first use, moves to CREATED in onCreate, RESUMED in onStart and DESTROYED in onStop, after
 * which a new one is created on the next use. Back presses go through the dispatcher, which falls
 * back to the platform's handling when no callback takes them.
 */
public class AppCompatDialogBase extends Dialog implements LifecycleOwner, OnBackPressedDispatcherOwner, androidx.savedstate.SavedStateRegistryOwner {
    public LifecycleRegistry lifecycleRegistry;
    public final SavedStateRegistryController savedStateController = SavedStateRegistryController.create(this);
    public final OnBackPressedDispatcher backPressedDispatcher = new OnBackPressedDispatcher(new DispatchRunnable(this, (byte) 9));

    public AppCompatDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The platform's own back handling, run when no dispatcher callback is enabled. */
    public static void runDeferred(AppCompatDialogBase dialog) {
        dialog.platformBackPressed();
    }

    public final void platformBackPressed() {
        super.onBackPressed();
    }

    public final LifecycleRegistry lifecycle() {
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry == null) {
            registry = new LifecycleRegistry(this);
            this.lifecycleRegistry = registry;
        }
        return registry;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle();
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateController.getSavedStateRegistry();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.backPressedDispatcher;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        this.savedStateController.performSave(bundle);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedStateController.performRestore(savedInstanceState);
        lifecycle().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        lifecycle().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        this.backPressedDispatcher.onBackPressed();
    }
}
