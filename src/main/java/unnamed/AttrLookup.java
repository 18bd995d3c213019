package unnamed;

import android.content.res.TypedArray;

/**
 * Reads an attribute that holds either a view id reference or a plain integer (as ConstraintSet's
 * lookupID does): the resource id when there is one, else the integer, else the default.
 */
public final class AttrLookup {
    private AttrLookup() {
    }

    public static int lookupId(TypedArray array, int index, int defaultValue) {
        int id = array.getResourceId(index, defaultValue);
        if (id == -1) {
            id = array.getInt(index, -1);
        }
        return id;
    }
}
