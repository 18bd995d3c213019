/*
 * Wraps a single Listener in a final field so it can be passed around.
 */
package unnamed;

public final class ListenerHolder2 {

  public final Listener handler;
  public ListenerHolder2(Listener handler) {
    this.handler = handler;
  }
}
