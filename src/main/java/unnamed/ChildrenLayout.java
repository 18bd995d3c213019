package unnamed;

public abstract class ChildrenLayout extends LayoutWidget {

    /**
     * Only the first childCount entries count; capacity starts at four.
     */
    public LayoutWidget[] children = new LayoutWidget[4];
    public int childCount = 0;

    public void reset() {
    }
}
