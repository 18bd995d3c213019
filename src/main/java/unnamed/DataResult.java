package unnamed;

import android.graphics.Typeface;

/**
 * A loaded emoji font: the typeface and the metadata table read from it. Each record of the table
 * is read through a CodepointRecord.
 */
public final class DataResult {
    public final Typeface typeface;
    public final FlatTable table;

    public DataResult(Typeface typeface, FlatTable table) {
        this.typeface = typeface;
        this.table = table;
    }
}
