package unnamed;

/**
 * Holder for a static ThreadLocal.
 */
public abstract class ThreadLocalHolder {
  /**
   * A single shared instance. Each thread sees its own value, which is null until set.
   */
  public static final ThreadLocal local = new ThreadLocal<>();
}
