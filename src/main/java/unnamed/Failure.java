/*
 * Holds the throwable of a failed outcome as a serializable value whose equality and hash come
 * from that throwable.
 */
package unnamed;

import java.io.Serializable;

/**
 * Wraps the throwable of a failed result; compared by value.
 */
public final class Failure implements Serializable {
  public final Throwable throwable;

  public Failure(Throwable throwable) {
    this.throwable = throwable;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof Failure)) {
      return false;
    }
    return throwable.equals(((Failure) obj).throwable);
  }

  @Override
  public final int hashCode() {
    // Kept in step with equals, so Failures with equal throwables hash alike.
    return throwable.hashCode();
  }

  @Override
  public final String toString() {
    return "Failure(" + throwable + ")";
  }
}
