package unnamed;

import android.os.Bundle;

/**
 * Rebuilds a value from the bundle it was saved to.
 */
public interface BundleParser {
    Bundleable fromBundle(Bundle bundle);
}
