/*
 * Iterates every value of a MapBasedMultimap as one flat sequence, walking the backing map's
 * entries and, within each, that entry's value collection. next advances to the following entry
 * only once the current value iterator is exhausted. remove deletes the last returned value and
 * keeps the multimap's totalSize in step.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class FlatMultimapIterator implements Iterator {
   public final Iterator outerIterator;
   public final MapBasedMultimap map;
   public Object currentKey;
   public Collection currentValues;
   public Iterator valueIterator;

   public FlatMultimapIterator(MapBasedMultimap multimap) {
      this.map = multimap;
      this.outerIterator = multimap.map.entrySet().iterator();
      this.currentKey = null;
      this.currentValues = null;
      this.valueIterator = EmptyIterator.INSTANCE;
   }

   @Override
   public final boolean hasNext() {
      return this.outerIterator.hasNext() || this.valueIterator.hasNext();
   }

   @Override
   public final Object next() {
      if (!this.valueIterator.hasNext()) {
         Map.Entry mapEntry = (Map.Entry)this.outerIterator.next();
         this.currentKey = mapEntry.getKey();
         this.currentValues = (Collection)mapEntry.getValue();
         this.valueIterator = this.currentValues.iterator();
      }

      return this.valueIterator.next();
   }

   @Override
   public final void remove() {
      this.valueIterator.remove();
      Collection collection = this.currentValues;
      Objects.requireNonNull(collection);
      // Emptying a key's collection removes the whole entry from the backing map.
      if (collection.isEmpty()) {
         this.outerIterator.remove();
      }

      // totalSize counts values, not keys, so it drops by one per removed value.
      this.map.totalSize--;
   }
}
