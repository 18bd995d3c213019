/*
 * Callback interface that receives an int index each time it changes.
 */
package unnamed;

public interface IndexSelectionListener {
    void onIndexChanged(int i);
}
