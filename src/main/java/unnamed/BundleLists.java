package unnamed;

import android.os.Bundle;

import java.util.List;

/** Reads a list of bundles back into frozen lists of models. */
public final class BundleLists {
    private BundleLists() {
    }

    /** Parses every bundle with parser, keeping the order; a null entry throws. */
    public static ArrayFrozenList parseAll(RequestDescriptor parser, List bundles) {
        Object[] items = new Object[bundles.size()];
        for (int i = 0; i < bundles.size(); i++) {
            Bundle bundle = (Bundle) bundles.get(i);
            if (bundle == null) throw new NullPointerException("bundle at index " + i);
            items[i] = parser.fromBundle(bundle);
        }
        return FrozenList.fromArray(items.length, items);
    }
}
