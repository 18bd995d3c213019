/*
 * Builds a saved-state Bundle from source, with kind choosing how. Kind 0 records the result
 * registry's request codes, registered keys, launched keys and a clone of its pending results.
 * Kind 1 repeats FragmentActivity.v on the fragment manager until it returns false, then sends
 * ON_STOP and returns an empty Bundle. Kind 2 returns Q from the fragment, and any other kind
 * hands source to SavedStateHolder.saveState.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class StateBundleSupplier implements BundleProvider {
  public final byte kind;
  public final Object source;

  public StateBundleSupplier(Object source, byte kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public Bundle saveState() {
    switch(kind) {
      case 0:
        {
          ComponentActivity next;
          Bundle bundle;
          androidx.activity.result.a registry;

          next = (FragmentActivity) source;

          bundle = new Bundle();
          registry = next.p;
          // The request codes and their keys are stored as two separate lists, both taken from the
          // same map b.
          bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS",
              new ArrayList<>(registry.b.values()));
          bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS",
              new ArrayList<>(registry.b.keySet()));
          bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS",
              new ArrayList<>(registry.d));
          bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT",
              (Bundle) registry.g.clone());
          return bundle;
        }
      case 1:
        AppCompatActivity appCompatActivity = (AppCompatActivity) source;

        // The loop has an empty body; it simply calls v again until v returns false.
        while (FragmentActivity.v(((FragmentHostCallbacks) appCompatActivity.y.g).fragmentManager)) {
        }

        appCompatActivity.z.e(LifecycleEvent.ON_STOP);

        return new Bundle();
      case 2:
        return ((androidx.fragment.app.l) source).Q();
    }

    SavedStateHolder registry;
    registry = (SavedStateHolder) source;
    return SavedStateHolder.saveState(registry);
  }
}
