/*
 * Callback that receives a list of items plus one boolean flag.
 */
package unnamed;

import java.util.List;

public interface ItemsCallback {
    void dispatch(List items, boolean ordered);
}
