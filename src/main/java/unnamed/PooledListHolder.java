/*
 * Keeps one ElementList per holder next to a static ListUtils that every instance shares. clear
 * works directly on the list's items array and size field instead of calling list methods.
 */
package unnamed;

public class PooledListHolder extends BaseHolder {
    public static final ListUtils LIST_UTILS = new ListUtils((byte) 1);
    public final ElementList list = new ElementList();

    @Override
    public final void clear() {
        ElementList elementList = this.list;
        int size = elementList.size;
        Object[] items = elementList.items;
        if (size <= 0) {
            for (int i = 0; i < size; i++) {
                items[i] = null;
            }
            elementList.size = 0;
            return;
        }
        items[0].getClass();
        VipStatusParser.fail();
    }
}
