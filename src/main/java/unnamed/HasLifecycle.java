package unnamed;

/** A component that exposes its lifecycle. */
public interface HasLifecycle {
  ComponentLifecycle getLifecycle();
}
