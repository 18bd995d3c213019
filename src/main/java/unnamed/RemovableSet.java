/*
 * Set base whose bulk removal picks the cheaper loop; getClass makes both bulk methods throw on a
 * null collection.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class RemovableSet extends AbstractSet {

  @Override
  public boolean removeAll(Collection collection) {
    collection.getClass();
    boolean result = false;
    // When the argument is a larger Set, this set is iterated instead; for example, 3 elements
    // against 1000 takes 3 lookups.
    if (collection instanceof Set && collection.size() > size()) {
      for (Iterator iterator = iterator(); iterator.hasNext(); ) {
        if (collection.contains(iterator.next())) {
          iterator.remove();
          result = true;
        }
      }
      return result;
    }
    for (Object element : collection) {
      result |= remove(element);
    }
    return result;
  }

  @Override
  public boolean retainAll(Collection collection) {
    collection.getClass();
    return super.retainAll(collection);
  }
}
