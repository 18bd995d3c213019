package unnamed;

/**
 * One queued change animation: the old and new holders and the move from (fromX, fromY) to (toX,
 * toY). A side is set to null once its animation has ended.
 */
public final class ItemHolder {
    public BaseViewHolder oldHolder;
    public BaseViewHolder newHolder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
}
