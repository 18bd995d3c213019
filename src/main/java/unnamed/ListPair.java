/*
 * Holds two separate lists, first and second, each created empty and never replaced.
 */
package unnamed;

import java.util.ArrayList;

public final class ListPair {
    public final ArrayList first;
    public final ArrayList second;

    public ListPair() {
        this.first = new ArrayList();
        this.second = new ArrayList();
    }
}
