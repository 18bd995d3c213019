/*
 * Holds one typed custom attribute and parses such attributes from an XML tag into a map keyed by
 * name. parseAttributes reads the tag's styled attributes, capitalizes the name, and records the
 * last value-bearing attribute together with a kind code. setValue maps kind through
 * ViewUtils.toZeroBasedIndex and stores the value in the matching field; only that field is
 * meaningful.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.Xml;

import java.util.HashMap;

public final class TypedAttribute {

  public int kind;
  public int intValue;
  public float floatValue;
  public String stringValue;
  public int colorValue;
  public boolean boolValue;

  public TypedAttribute() {
  }

  public TypedAttribute(TypedAttribute other, Object obj) {
    // Calling getClass() makes a null source fail at once with a NullPointerException, before
    // anything is copied.
    other.getClass();
    kind = other.kind;
    setValue(obj);
  }

  /**
   * The value must be boxed in the type its case casts to, or a ClassCastException follows; an
   * index outside 0–6 leaves every field unchanged.
   */
  public final void setValue(Object value) {
    switch (ViewUtils.toZeroBasedIndex(kind)) {
      case 0:
        intValue = (Integer) value;
        return;
      case 1:
        floatValue = (Float) value;
        return;
      case 2:
        colorValue = (Integer) value;
        return;
      case 3:
        colorValue = (Integer) value;
        return;
      case 4:
        stringValue = (String) value;
        return;
      case 5:
        boolValue = (Boolean) value;
        return;
      case 6:
        floatValue = (Float) value;
        return;
    }
  }

  public static void parseAttributes(Context ctx, XmlResourceParser parser, HashMap map) {
    TypedArray a = ctx.obtainStyledAttributes(Xml.asAttributeSet(parser), androidx.constraintlayout.widget.R.styleable.CustomAttribute);

    int n = a.getIndexCount();
    String attrName = null;
    Object attrValue = null;
    int attrType = 0;
    for (int i = 0; i < n; ++i) {
      final int attr = a.getIndex(i);
      if (attr == 0) {
        attrName = a.getString(attr);
        // An empty name is kept as it is; for example, "alpha" becomes "Alpha".
        if (attrName != null && attrName.length() > 0) {
          attrName = Character.toUpperCase(attrName.charAt(0)) + attrName.substring(1);
        }
      } else if (attr == 1) {
        attrValue = a.getBoolean(attr, false);
        attrType = 6;
      } else if (attr == 3) {
        attrValue = a.getColor(attr, Color.TRANSPARENT);
        attrType = 3;
      } else if (attr == 2) {
        attrValue = a.getColor(attr, Color.TRANSPARENT);
        attrType = 4;
      } else if (attr == 7) {
        attrValue = a.getDimension(attr, 0);
        attrType = 7;
      } else if (attr == 4) {
        attrValue = a.getDimension(attr, 0);
        attrType = 7;
      } else if (attr == 5) {
        attrValue = a.getFloat(attr, Float.NaN);
        attrType = 2;
      } else if (attr == 6) {
        attrValue = a.getInteger(attr, -1);
        attrType = 1;
      } else if (attr == 8) {
        attrValue = a.getString(attr);
        attrType = 5;
      }
    }

    // Each value attribute overwrites attrValue, so the last one read wins. An entry is added only
    // when both a name and a value exist, so a null string value adds nothing.
    if ((null != attrName) && (null != attrValue)) {
      TypedAttribute i = new TypedAttribute();
      i.kind = attrType;
      i.setValue(attrValue);
      map.put(attrName, i);
    }
    a.recycle();
  }
}
