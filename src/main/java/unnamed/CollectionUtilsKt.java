/*
 * Appends every element of an Iterable to an ArrayList, using one bulk addAll when the source is a
 * Collection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionUtilsKt extends CollectionUtilsBase {
public static final void addAllTo(ArrayList arrayList, Iterable iterable) {
        // Throws NullPointerException on a null iterable.
        iterable.getClass();
        if (iterable instanceof Collection) {
                arrayList.addAll((Collection) iterable);
                return;
        }
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
                arrayList.add(iterator.next());
        }
}
}
