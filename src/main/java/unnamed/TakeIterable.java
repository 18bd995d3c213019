/*
 * Sequence that yields at most count elements of its source. The check runs at construction, so a
 * negative count fails early. Zero is allowed.
 */
package unnamed;

import java.util.Iterator;

public final class TakeIterable implements kotlin.sequences.Sequence {
  public final int count;
  public final kotlin.sequences.Sequence source;

  public TakeIterable(kotlin.sequences.Sequence source, int count) {
    this.source = source;
    this.count = count;
    if (!(count >= 0)) {
      StringBuilder sb = new StringBuilder();
      sb.append("count must be non-negative, but was ").append(count).append('.');
      throw new IllegalArgumentException(sb.toString().toString());
    }
  }

  @Override
  public final Iterator iterator() {
    // Each call returns a new TakeIterator over this sequence, so the sequence can be iterated
    // more than once.
    return new TakeIterator(this);
  }
}
