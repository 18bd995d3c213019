/*
 * Immutable pair of seek points with value equality over both fields.
 */
package unnamed;

/**
 * A pair of seek points.
 */
public final class Pair3 {

  /**
   * The first seek point.
   */
  public final SeekPoint first;
  /**
   * The second seek point.
   */
  public final SeekPoint second;

  public Pair3(SeekPoint first, SeekPoint second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }
    Pair3 that = (Pair3) other;
    return first.equals(that.first) && second.equals(that.second);
  }

  @Override
  public int hashCode() {
    // Combines the two hashes with the factor 31, so a pair and its swap usually hash differently.
    int result = first.hashCode();
    result = 31 * result + second.hashCode();
    return result;
  }

  @Override
  public String toString() {
    // Prints a single point when both are equal, e.g. [p] rather than [p, p].
    return "[" + first + (first.equals(second) ? "" : ", " + second) + "]";
  }

}
