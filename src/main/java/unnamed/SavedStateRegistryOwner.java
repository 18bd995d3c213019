/*
 * A HasLifecycle type that also exposes an AndroidX SavedStateRegistry.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistry;

public interface SavedStateRegistryOwner extends HasLifecycle {
    SavedStateRegistry getSavedStateRegistry();
}
