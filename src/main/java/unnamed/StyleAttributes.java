/*
 * Reads four style attributes from XML into public fields and keeps each field's current value as
 * the default when an attribute is absent.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class StyleAttributes {
    public int mode;
    public float ratio;
    public float weight;
    public int columns;

    public final void load(Context context, AttributeSet attrs) {
        TypedArray tArr = context.obtainStyledAttributes(attrs, AttributeTables.STYLE_ATTRIBUTES);
        int attrCount = tArr.getIndexCount();
        // Only attributes actually present are visited, and each index is a position in
        // AttributeTables.STYLE_ATTRIBUTES; index 2 is never read.
        for (int a = 0; a < attrCount; a++) {
            int attr = tArr.getIndex(a);
            if (attr == 1) {
                weight = tArr.getFloat(attr, weight);
            } else if (attr == 0) {
                mode = tArr.getInt(attr, mode);
                // The raw integer is replaced by the ModeTables.MODE_FLAGS entry at that index, so
                // the XML value must be a valid index into that table.
                mode = ModeTables.MODE_FLAGS[mode];
            } else if (attr == 4) {
                columns = tArr.getInt(attr, columns);
            } else if (attr == 3) {
                ratio = tArr.getFloat(attr, ratio);
            }
        }
        // Recycling hands the TypedArray back to the system, so it must not be used after this
        // point.
        tArr.recycle();
    }
}
