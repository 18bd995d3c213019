/*
 * Adds no behaviour; only passes the view parameters to ListenerDispatcher.
 */
package unnamed;

public final class ItemViewHolder3 extends ListenerDispatcher
{
    public ItemViewHolder3(final ViewParams viewParams) {
        super(viewParams);
    }
}
