/*
 * Value holder pairing the ResultItem at entryIndex in the list's items with a position and label;
 * the item is fetched once, at construction.
 */
package unnamed;

public final class ResultEntry {
    public final String label;
    public final ResultItem entry;
    public final int position;

    public ResultEntry(ResultList list, int entryIndex, int position, String label) {
        this.entry = (ResultItem) list.items.get(entryIndex);
        this.position = position;
        this.label = label;
    }
}
