/*
 * Map view over a multimap's key-to-collection map. Reads pass through to backingMap, but each
 * value returned is wrapped in a list view bound to owner and its key. Removing a key moves its
 * values into a new list, subtracts their count from owner.totalSize and empties the stored
 * collection. The entry-set and values views are built lazily and cached here, while the key set
 * is cached on owner.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.RandomAccess;
import java.util.Set;
import java.util.SortedMap;

public class MultimapAsMap extends AbstractMap {
  public final transient Map backingMap;
  public final MapBasedMultimap owner;
  public transient EntrySetView entrySetCache;
  public transient ValuesView valuesCache;

  public MultimapAsMap(MapBasedMultimap wrapperMap, Map submap) {
    this.owner = wrapperMap;
    this.backingMap = submap;
  }

  @Override
  public final boolean containsKey(Object key) {
    // getClass throws if backingMap is null; a key of the wrong type or a null key then answers
    // false instead of throwing.
    this.backingMap.getClass();
    try {
      return this.backingMap.containsKey(key);
    } catch (ClassCastException | NullPointerException e) {
      return false;
    }
  }

  @Override
  public final Object get(Object key) {
    this.backingMap.getClass();
    Object found = null;
    try {
      // Exceptions from unsuitable keys are swallowed, leaving found null so the method returns
      // null.
      found = this.backingMap.get(key);
    } catch (ClassCastException | NullPointerException e) {
    }
    Collection wrapped = (Collection) found;
    if (wrapped == null) {
      return null;
    }
    List list = (List) wrapped;
    // RandomAccess lists get a RandomAccessList wrapper, every other list gets NodeList, both
    // holding owner and key.
    return list instanceof RandomAccess
        ? new RandomAccessList(this.owner, key, list, null)
        : new NodeList(this.owner, key, list, null);
  }

  @Override
  public Set keySet() {
    // Built over owner.map, not backingMap, and stored on owner; navigable maps get the navigable
    // view, sorted maps the sorted one, others the plain one.
    MapBasedMultimap wrapperMap = owner;
    KeySetView ks = wrapperMap.keySetCache;
    if (ks == null) {
      Map submap = wrapperMap.map;
      ks =
          submap instanceof NavigableMap
              ? new NavigableKeySetView(wrapperMap, (NavigableMap) submap)
              : submap instanceof SortedMap
                  ? new SortedKeySetView(wrapperMap, (SortedMap) submap)
                  : new KeySetView(wrapperMap, submap);
      wrapperMap.keySetCache = ks;
    }
    return ks;
  }

  @Override
  public final Object remove(Object key) {
    Collection collection = (Collection) this.backingMap.remove(key);
    if (collection == null) {
      return null;
    }
    MapBasedMultimap wrapperMap = owner;
    // The removed values are copied into a list from owner.keySetView before the stored collection
    // is cleared, so the caller keeps them.
    List output = (List) wrapperMap.keySetView.get();
    output.addAll(collection);
    // Keeps totalSize equal to the number of values across all keys.
    wrapperMap.totalSize -= collection.size();
    collection.clear();
    return output;
  }

  @Override
  public final boolean equals(Object object) {
    return this == object || this.backingMap.equals(object);
  }

  @Override
  public final int hashCode() {
    return this.backingMap.hashCode();
  }

  @Override
  public final Set entrySet() {
    EntrySetView result = this.entrySetCache;
    if (result == null) {
      result = new EntrySetView(this);
      this.entrySetCache = result;
    }
    return result;
  }

  /**
   * Wraps one backing entry the same way get wraps a value, keeping the original key.
   */
  public final KeyedEntry wrapEntry(Entry entry) {
    Object key = entry.getKey();
    List value = (List) entry.getValue();
    return new KeyedEntry(
        key,
        value instanceof RandomAccess
            ? new RandomAccessList(this.owner, key, value, null)
            : new NodeList(this.owner, key, value, null));
  }

  @Override
  public final int size() {
    return this.backingMap.size();
  }

  @Override
  public final String toString() {
    return this.backingMap.toString();
  }

  @Override
  public final void clear() {
    MapBasedMultimap wrapperMap = owner;
    // When this view covers the owner's whole map, the owner clears it at once; otherwise each
    // entry is removed through EntryIterator.
    if (backingMap == wrapperMap.map) {
      wrapperMap.clearMap();
    } else {
      EntryIterator iterator = new EntryIterator(this);
      while (iterator.hasNext()) {
        iterator.next();
        iterator.remove();
      }
    }
  }

  @Override
  public final Collection values() {
    ValuesView result = this.valuesCache;
    if (result == null) {
      result = new ValuesView(this);
      this.valuesCache = result;
    }
    return result;
  }
}
