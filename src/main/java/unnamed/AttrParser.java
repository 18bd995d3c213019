/*
 * Copies attribute values from a layout's attribute set into the four public fields. The static
 * table turns each attribute index into an action code, and the switch in readAttributes picks the
 * field to set from that code. Each field's current value is passed as the default, so a field
 * whose attribute is absent keeps what it held before the call.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class AttrParser {

    // 常量映射表：属性ID到功能码
    public static final SparseIntArray ATTR_TO_CODE = new SparseIntArray();
    static {
        // Keys are appended out of ascending order. SparseIntArray.append then falls back to an
        // ordinary sorted insert, so lookups by key still work.
        ATTR_TO_CODE.append(2, 1);
        ATTR_TO_CODE.append(4, 2);
        ATTR_TO_CODE.append(5, 3);
        ATTR_TO_CODE.append(1, 4);
        ATTR_TO_CODE.append(0, 5);
        ATTR_TO_CODE.append(3, 6);
    }

    // 配置字段
    public float scale;
    public float ratio;
    public int count;
    public int mode;

    // 解析属性方法
    public final void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, androidx.constraintlayout.widget.R.styleable.Motion);
        // This local shadows the count field, which is why case 2 writes this.count explicitly.
        int count = ta.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attrIndex = ta.getIndex(i);
            // An index missing from the table yields 0, which matches no case, so that attribute
            // is passed over.
            int action = ATTR_TO_CODE.get(attrIndex);

            switch (action) {
                case 1:
                    this.scale = ta.getFloat(attrIndex, this.scale);
                    break;
                case 2:
                    this.count = ta.getInt(attrIndex, this.count);
                    break;
                case 3: // string value, or an index into the name table
                    TypedValue tv = ta.peekValue(attrIndex);
                    if (tv.type == TypedValue.TYPE_STRING) {
                        final String label = ta.getString(attrIndex);
                    } else {
                        final int idx = ta.getInteger(attrIndex, 0);
                        final String label = ResourceUtils.names[idx];
                    }
                    break;
                case 4:
                    ta.getInt(attrIndex, 0);
                    break;
                case 5:
                    this.mode = AttrLookup.lookupId(ta, attrIndex, this.mode);
                    break;
                case 6:
                    this.ratio = ta.getFloat(attrIndex, this.ratio);
                    break;
            }
        }
        // Recycle only after the loop, because the TypedArray must not be read once it is handed
        // back.
        ta.recycle();
    }
}
