/*
 * Presents the keys of a SimpleArrayMap as a live java.util.Set. Lookups and removals go straight
 * to the backing map, so changes made on either side show in the other, while add and addAll throw
 * UnsupportedOperationException. Iteration, retainAll and toArray(Object[]) are handed to
 * MapKeyIterator helpers with the same map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

// Key set view of a map.
public final class MapKeySet implements Set {
  public final androidx.collection.SimpleArrayMap map;

  public MapKeySet(androidx.collection.SimpleArrayMap map) {
    this.map = map;
  }

  @Override
  public final boolean add(Object o) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void clear() {
    map.clear();
  }

  @Override
  public final boolean contains(Object o) {
    return map.containsKey(o);
  }

  @Override
  public final boolean containsAll(Collection collection) {
    Iterator iterator = collection.iterator();
    while (iterator.hasNext()) {
      // Returns false at the first element that is not a key; an empty collection gives true.
      if (map.containsKey(iterator.next())) {
        continue;
      } else {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof Set) {
      Set s = (Set) o;
      try {
        // Matching sizes plus every element of the other set being a key is enough for equality.
        // Exceptions thrown by lookups on elements the map cannot handle count as not equal.
        if (map.size() == s.size() && containsAll(s)) {
          return true;
        }
      } catch (NullPointerException | ClassCastException e) {
        // Treated as not equal.
      }
      return false;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int hash = 0;
    // Sums the key hash codes, with null counted as 0, following the Set contract so equal sets
    // from other implementations hash the same.
    for (int i = map.size() - 1; i >= 0; --i) {
      Object o = map.keyAt(i);
      hash += (o == null ? 0 : o.hashCode());
    }
    return hash;
  }

  @Override
  public final boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public final Iterator iterator() {
    return new MapKeyIterator(this.map, (byte) 0);
  }

  @Override
  public final boolean remove(Object o) {
    androidx.collection.SimpleArrayMap map = this.map;
    int i = map.indexOfKey(o);
    if (i >= 0) {
      map.removeAt(i);
      return true;
    }
    return false;
  }

  @Override
  public final boolean removeAll(Collection collection) {
    androidx.collection.SimpleArrayMap map = this.map;
    int size = map.size();
    Iterator iterator = collection.iterator();
    while (iterator.hasNext()) {
      map.remove(iterator.next());
    }
    // Reports a change by comparing the size before and after, so absent or repeated keys in the
    // argument add nothing.
    return size != map.size();
  }

  @Override
  public final boolean retainAll(Collection collection) {
    return MapKeyIterator.retainKeys(map, collection);
  }

  @Override
  public final int size() {
    return map.size();
  }

  @Override
  public final Object[] toArray() {
    androidx.collection.SimpleArrayMap map = this.map;
    int n = map.size();
    Object[] result = new Object[n];
    // Copies the keys in index order into a new array of exactly size() elements.
    for (int j = 0; j < n; ++j) {
      result[j] = map.keyAt(j);
    }
    return result;
  }

  @Override
  public final Object[] toArray(Object[] array) {
    return MapKeyIterator.keysToArray(map, array);
  }

}
