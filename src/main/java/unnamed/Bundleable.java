package unnamed;

/** Marker for player values that can be restored from a Bundle through a BundleParser. */
public interface Bundleable {
}
