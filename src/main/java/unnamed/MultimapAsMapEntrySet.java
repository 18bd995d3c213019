/*
 * Entry-set view over a multimap's map view. contains and size read the backing map, and iteration
 * goes through EntryIterator. Removing an entry drops its key from the owning multimap and keeps
 * totalSize in step. removeAll and retainAll try the inherited bulk path first and fall back to
 * per-entry work when it throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MultimapAsMapEntrySet extends RemovableSet {
  public final MultimapAsMap map;

  public MultimapAsMapEntrySet(MultimapAsMap multimapAsMap) {
    this.map = multimapAsMap;
  }

  @Override
  public final void clear() {
    this.map.clear();
  }

  @Override
  public final boolean contains(Object o) {
    Collection collection = this.map.backingMap.entrySet();
    try {
      // A null or incompatible argument can make the backing set throw; that case is reported as
      // not contained.
      return collection.contains(o);
    } catch (ClassCastException | NullPointerException e) {
      return false;
    }
  }

  @Override
  public final boolean isEmpty() {
    return this.map.isEmpty();
  }

  @Override
  public final Iterator iterator() {
    return new EntryIterator(this.map);
  }

  @Override
  public final boolean remove(Object o) {
    // The contains check means only a Map.Entry actually present gets past here, so the cast below
    // cannot fail.
    if (!contains(o)) {
      return false;
    }
    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
    Objects.requireNonNull(entry);
    MapBasedMultimap mapBasedMultimap = this.map.owner;
    Object key = entry.getKey();
    Map ownerMap = mapBasedMultimap.map;
    Object removed = null;
    try {
      removed = ownerMap.remove(key);
    } catch (ClassCastException | NullPointerException e) {
      // A key the map cannot hold is treated as absent
    }
    Collection<?> collection = (Collection<?>) removed;
    if (collection != null) {
      int size = collection.size();
      // The removed collection is emptied and its size subtracted, so a key holding 3 values
      // lowers totalSize by 3.
      collection.clear();
      mapBasedMultimap.totalSize -= size;
    }
    return true;
  }

  @Override
  public final boolean removeAll(Collection<?> collection) {
    try {
      // Calling getClass makes a null argument fail right away with NullPointerException.
      collection.getClass();
      return super.removeAll(collection);
    } catch (UnsupportedOperationException e) {
      Iterator<?> iterator = collection.iterator();
      boolean changed = false;
      while (iterator.hasNext()) {
        changed |= remove(iterator.next());
      }
      return changed;
    }
  }

  @Override
  public final boolean retainAll(Collection<?> collection) {
    try {
      collection.getClass();
      return super.retainAll(collection);
    } catch (UnsupportedOperationException e) {
      int size = collection.size();
      // Capacity for the expected number of keys
      int i;
      // Sizes the set so it will not rehash: size 2 gives 3, size 12 gives 12/0.75+1 = 17, and
      // sizes from 2^30 up are capped at Integer.MAX_VALUE to avoid overflow.
      if (size < 3) {
        ErrorLogger.checkNonnegative("expectedSize", size);
        i = size + 1;
      } else if (size < 1073741824) {
        i = (int) ((size / 0.75f) + 1.0f);
      } else {
        i = Integer.MAX_VALUE;
      }
      HashSet<Object> hashSet = new HashSet<>(i);
      for (Object object : collection) {
        // Only keys of entries that are really present are kept, so retaining on keySet drops
        // every other key together with its values.
        if (contains(object) && (object instanceof Map.Entry)) {
          hashSet.add(((Map.Entry) object).getKey());
        }
      }
      return this.map.keySet().retainAll(hashSet);
    }
  }

  @Override
  public final int size() {
    // Counts distinct keys, not the total number of values.
    return this.map.backingMap.size();
  }
}
