package unnamed;

/**
 * Paging state: current page, in-flight flag, whether more pages remain, and a total count.
 */
public final class PagedLoadState extends BoundComponent {
    public int pageIndex;

    public boolean loading;

    public boolean hasMore;

    public int totalCount;

    public final ByteBuffer2 items = new ByteBuffer2(JsonUtils.DEFAULT_BYTES);

    public final ByteBuffer2 pending = new ByteBuffer2(4);

    public PagedLoadState(ActivityContext ctx) {
        super(ctx);
    }
}
