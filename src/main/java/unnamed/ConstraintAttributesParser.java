/*
 * Built once per XML tag. The constructor reads the attributes that the Variant styleable defines
 * at the parser's current position and overwrites only those present. It recycles the TypedArray
 * before returning, so the fields are final once construction ends.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Reads four dimensions and an optional layout id from an XML tag; NaN and -1 mean "not set".
 * A layout id also gives the constraint set cloned from that layout.
 */
public final class ConstraintAttributesParser {
    public float startDimen;
    public float endDimen;
    public float topDimen;
    public float bottomDimen;
    public int layoutId;
    public androidx.constraintlayout.widget.ConstraintSet constraintSet;

    public ConstraintAttributesParser(Context context, XmlResourceParser xmlResourceParser) {
        startDimen = Float.NaN;
        endDimen = Float.NaN;
        topDimen = Float.NaN;
        bottomDimen = Float.NaN;
        layoutId = -1;
        // The attribute set comes from the parser's current tag, so the parser must already sit on
        // the start tag being read.
        TypedArray obtainedAttrs = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), androidx.constraintlayout.widget.R.styleable.Variant);
        int attrCount = obtainedAttrs.getIndexCount();

        for (int i = 0; i < attrCount; ++i) {
            // getIndex reports only the attributes actually present, so absent ones keep their NaN
            // or -1 defaults. Index 0 is the layout reference, 1 bottom, 2 end, 3 top and 4 start.
            int attrIndex = obtainedAttrs.getIndex(i);
            if (attrIndex == 0) {
                layoutId = obtainedAttrs.getResourceId(attrIndex, layoutId);
                String resourceTypeName = context.getResources().getResourceTypeName(layoutId);
                context.getResources().getResourceName(layoutId);
                // Only a layout resource is inflated and its constraint set kept; other resource
                // types keep just the id.
                if ("layout".equals(resourceTypeName)) {
                    androidx.constraintlayout.widget.ConstraintSet constraintSetLoader = new androidx.constraintlayout.widget.ConstraintSet();
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    // The layout is inflated without a parent, and its root must be a
                    // ConstraintLayout or the cast throws. clone then copies each child's
                    // constraints into the new set.
                    ConstraintLayout constraintLayout = (ConstraintLayout) layoutInflater.inflate(layoutId, null);
                    constraintSetLoader.clone(constraintLayout);
                    constraintSet = constraintSetLoader;
                }
            } else if (attrIndex == 1) {
                bottomDimen = obtainedAttrs.getDimension(attrIndex, bottomDimen);
            } else if (attrIndex == 2) {
                endDimen = obtainedAttrs.getDimension(attrIndex, endDimen);
            } else if (attrIndex == 3) {
                topDimen = obtainedAttrs.getDimension(attrIndex, topDimen);
            } else if (attrIndex == 4) {
                startDimen = obtainedAttrs.getDimension(attrIndex, startDimen);
            }
        }

        // Returns the TypedArray to the system pool, so obtainedAttrs must not be read after this
        // line.
        obtainedAttrs.recycle();
    }
}
