/*
 * Mutable holder for a position, a selected flag and an enabled flag.
 */
package unnamed;

public final class PagingState {
    public int position;
    
    public boolean selected;
    
    /** 默认为 true */
    public boolean enabled = true;
}
