/*
 * Walks an ArraySet by index, yielding elements, IndexedEntry views or values depending on mode,
 * and fails fast when the set's modCount changes under it. nextIndex is -1 once iteration ends,
 * and lastIndex records the slot last returned so that remove can delete it.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArraySetIterator implements Iterator {
  public final byte mode;
  public final ArraySet source;

  public final ArraySet collection;
  public int expectedModCount;
  public int nextIndex;
  public int lastIndex;

  public ArraySetIterator(ArraySet source, byte mode) {
    this.mode = mode;
    this.source = source;
    collection = source;
    expectedModCount = source.modCount;
    // An empty set starts exhausted, so hasNext is false at once.
    nextIndex = source.isEmpty() ? -1 : 0;
    lastIndex = -1;
  }

  @Override
  public final boolean hasNext() {
    return nextIndex >= 0;
  }

  @Override
  public final Object next() {
    ArraySet collection = this.collection;
    if (collection.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }

    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    int i = nextIndex;
    lastIndex = i;
    Object value;
    switch (mode) {
      case 0:
        int index = nextIndex;
        value = source.elements()[index];
        break;
      case 1:
        value = new IndexedEntry(source, nextIndex);
        break;
      default:
        value = source.values()[nextIndex];
        break;
    }
    int i2 = nextIndex + 1;
    // With size 3, returning index 2 makes i2 equal 3, which is not below size, so nextIndex
    // becomes -1.
    nextIndex = i2 < collection.size ? i2 : -1;
    return value;
  }

  @Override
  public final void remove() {
    ArraySet collection = this.collection;
    int modCount = collection.modCount;
    if (modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }
    int i = lastIndex;
    boolean canRemove = true;
    if (!(i >= 0)) {
      canRemove = false;
    }
    if (canRemove) {
      // The iterator's own removal must move expectedModCount by the same step it moves modCount,
      // or the next call would throw ConcurrentModificationException.
      expectedModCount += 32;
      Object obj = ArraySet.EMPTY_SENTINEL;
      // Removal always goes by the element at lastIndex, in every mode, even when next returned an
      // entry or a value.
      collection.remove(collection.elements()[lastIndex]);
      // Steps back one slot; at the end nextIndex goes from -1 to -2, which still reads as
      // exhausted.
      nextIndex--;
      // Clearing lastIndex makes a second remove without a call to next throw.
      lastIndex = -1;
      return;
    } else {
      Checks.throwIllegalState("no calls to next() since the last call to remove()");
    }
  }
}
