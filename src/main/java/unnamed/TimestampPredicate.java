/*
 * Adds to SizedSource an abstract test that accepts or rejects a time.
 */
package unnamed;

public abstract class TimestampPredicate implements SizedSource {
  public abstract boolean accept(long timeUs);
}
