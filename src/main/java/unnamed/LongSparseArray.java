package unnamed;

/** SparseArray mapping long to Object. */
public final class LongSparseArray implements Cloneable {
  /**
   * Marker for removed slots. They stay in place until gc() compacts the arrays.
   */
  public static final Object DELETED = new Object();
  public boolean garbage = false;

  /**
   * Creates a new SparseArray containing no mappings.
   */
  public LongSparseArray() {
    // Ideal allocation size for ten long entries.
    int idealBytes = 80;
    // Rounds the byte count up to the next 2^n − 12: 80 becomes 116, giving 14 slots.
    for (int shift = 4; shift < 32; shift++) {
      int candidate = (1 << shift) - 12;
      if (idealBytes <= candidate) {
        idealBytes = candidate;
        break;
      }
    }
    int capacity = idealBytes / 8;
    keys = new long[capacity];
    values = new Object[capacity];
  }

  @Override
  public LongSparseArray clone() {
    try {
      LongSparseArray clone = (LongSparseArray) super.clone();
      // The arrays are copied so the clone and the original don't share storage. The value objects
      // themselves are shared.
      clone.keys = keys.clone();
      clone.values = values.clone();
      return clone;
    } catch (CloneNotSupportedException cnse) {
      throw new AssertionError(cnse);
    }
  }

  /**
   * Gets the Object mapped from the specified key, or the specified Object
   * if no such mapping has been made.
   */
  public Object get(long key, Long valueIfKeyNotFound) {
    int i = DateFormatter.binarySearch(keys, size, key);

    // A negative search result means the key is absent, and a DELETED slot is treated the same
    // way.
    if (i < 0 || values[i] == DELETED) {
      return valueIfKeyNotFound;
    } else {
      return values[i];
    }
  }

  /**
   * Adds a mapping from the specified key to the specified value,
   * replacing the previous mapping from the specified key if there
   * was one.
   */
  public void put(long key, Object object) {
    int i = DateFormatter.binarySearch(keys, size, key);

    if (i >= 0) {
      values[i] = object;
    } else {
      i = ~i;

      // A deleted slot at the insertion point is reused without shifting anything.
      if (i < size && values[i] == DELETED) {
        keys[i] = key;
        values[i] = object;
        return;
      }

      // Compacting may free room and avoid growing. It moves entries, so the search must run
      // again.
      if (garbage && size >= keys.length) {
        gc();

        // Search again because indices may have changed.
        i = ~DateFormatter.binarySearch(keys, size, key);
      }

      if (size >= keys.length) {
        // Example: size 14 needs 120 bytes, which rounds to 244, giving 30 slots.
        int bytes = (size + 1) * 8;
        for (int shift = 4; shift < 32; shift++) {
          int candidate = (1 << shift) - 12;
          if (bytes <= candidate) {
            bytes = candidate;
            break;
          }
        }
        int n = bytes / 8;

        long[] nkeys = new long[n];
        Object[] nvalues = new Object[n];

        System.arraycopy(keys, 0, nkeys, 0, keys.length);
        System.arraycopy(values, 0, nvalues, 0, values.length);

        keys = nkeys;
        values = nvalues;
      }

      // Shifts the tail right by one to open index i, keeping the keys sorted.
      if (size - i != 0) {
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
      }

      keys[i] = key;
      values[i] = object;
      size++;
    }
  }

  /**
   * Returns the number of key-value mappings that this SparseArray
   * currently stores.  
   */
public int size() {
    // Compacts first so the count and indices exclude deleted entries.
    if (garbage) {
      gc();
    }

    return size;
  }

  /**
   * Given an index in the range <code>0...size()-1</code>, returns
   * the value from the <code>index</code>th key-value mapping that this
   * SparseArray stores.  
   */
  public Object valueAt(int index) {
    if (garbage) {
      gc();
    }

    return values[index];
  }

  /**
   * Removes all key-value mappings from this SparseArray.  
   */
  public void clear() {
    int n = size;
    Object[] values = this.values;

    // Only the values are nulled so their objects can be collected. Stale keys stay beyond size.
    for (int i = 0; i < n; i++) {
      values[i] = null;
    }

    size = 0;
    garbage = false;
  }

  /**
   * Puts a key/value pair into the array, optimizing for the case where
   * the key is greater than all existing keys in the array.
   */
  public void append(long key, Long value) {
    // A key not greater than the last key falls back to put, so the keys stay sorted.
    if (size != 0 && key <= keys[size - 1]) {
      put(key, value);
      return;
    }

    if (garbage && size >= keys.length) {
      gc();
    }

    int pos = size;
    if (pos >= keys.length) {
      int bytes = (pos + 1) * 8;
      for (int shift = 4; shift < 32; shift++) {
        int candidate = (1 << shift) - 12;
        if (bytes <= candidate) {
          bytes = candidate;
          break;
        }
      }
      int n = bytes / 8;

      long[] nkeys = new long[n];
      Object[] nvalues = new Object[n];

      System.arraycopy(keys, 0, nkeys, 0, keys.length);
      System.arraycopy(values, 0, nvalues, 0, values.length);

      keys = nkeys;
      values = nvalues;
    }

    keys[pos] = key;
    values[pos] = value;
    size = pos + 1;
  }

  public void gc() {
    int n = size;
    int o = 0;
    long[] keys = this.keys;
    Object[] values = this.values;

    // Live entries move down in order, and the value slots they leave are nulled.
    for (int i = 0; i < n; i++) {
      Object val = values[i];

      if (val != DELETED) {
        if (i != o) {
          keys[o] = keys[i];
          values[o] = val;
          values[i] = null;
        }

        o++;
      }
    }

    garbage = false;
    size = o;
  }

  /**
   * Returns a string representation of this SparseArray.
   */
  @Override
public String toString() {
    if (size() <= 0) {
      return "{}";
    }

    StringBuilder buffer = new StringBuilder(size * 28);
    buffer.append('{');
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      if (garbage) {
        gc();
      }
      long key = keys[i];
      buffer.append(key);
      buffer.append('=');
      Object value = valueAt(i);
      // A self-reference prints as "(this Map)" to avoid endless recursion.
      if (value != this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
    }
    buffer.append('}');
    return buffer.toString();

  }

  public long[] keys;
  public Object[] values;
  public int size;
}
