/*
 * Bundleable holder around a single Wrapper; equality and hash code come from the wrapper alone.
 * The static block builds values and throws away the results.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class WrappedValue implements Bundleable {

  // Builds and discards an empty flag set.
  static {
    SparseBooleanArray array = new SparseBooleanArray();
    ViewUtils2.checkState(!false);
    new Wrapper(array);
    int sdkInt = Util.SDK_INT;
    Integer.toString(0, 36);
  }

  public final Wrapper wrapper;

  public WrappedValue(Wrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only another WrappedValue can be equal, and only when both wrappers are equal.
    if (!(o instanceof WrappedValue)) {
      return false;
    }
    WrappedValue that = (WrappedValue) o;
    return this.wrapper.equals(that.wrapper);
  }

  @Override
  public int hashCode() {
    return wrapper.hashCode();
  }
}
