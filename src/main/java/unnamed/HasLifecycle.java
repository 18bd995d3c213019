package unnamed;

import androidx.lifecycle.Lifecycle;

/** A component that exposes its lifecycle. */
public interface HasLifecycle {
  Lifecycle getLifecycle();
}
