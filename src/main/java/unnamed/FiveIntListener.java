package unnamed;

/** Callback that takes five int values and returns a boolean. */
public interface FiveIntListener {
  /**
   * What the returned boolean means is up to each implementation.
   */
  boolean onFiveIntEvent(int param0, int param1, int param2, int param3, int param4);
}
