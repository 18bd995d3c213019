/*
 * Callback interface whose single method receives a position as a long.
 */
package unnamed;

public interface PositionListener {
   void onPositionChanged(long position);
}
