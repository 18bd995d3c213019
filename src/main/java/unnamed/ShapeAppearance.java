/*
 * Describes a rectangle's shape as four corner treatments, four corner sizes and four edge
 * treatments. The no-argument constructor fills in CornerTreatment corners, zero-size
 * FixedCornerSize values and kind-0 ListItemType edges, while the int constructor leaves all
 * twelve fields null. create and createFromAttributes read a theme style, plus an optional
 * overlay, into a ShapeState, and toBuilder copies an existing appearance into one. isRoundRect
 * reports whether the shape uses only these base types with one shared corner size.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearance {
    public AppUpdateHelper topLeftCorner;
    public AppUpdateHelper topRightCorner;
    public AppUpdateHelper bottomRightCorner;
    public AppUpdateHelper bottomLeftCorner;
    public SizeFunction topLeftSize;
    public SizeFunction topRightSize;
    public SizeFunction bottomRightSize;
    public SizeFunction bottomLeftSize;
    public ListItemType topEdge;
    public ListItemType rightEdge;
    public ListItemType bottomEdge;
    public ListItemType leftEdge;

    public ShapeAppearance() {
        topLeftCorner = new CornerTreatment();
        topRightCorner = new CornerTreatment();
        bottomRightCorner = new CornerTreatment();
        bottomLeftCorner = new CornerTreatment();
        topLeftSize = new FixedCornerSize(0.0f);
        topRightSize = new FixedCornerSize(0.0f);
        bottomRightSize = new FixedCornerSize(0.0f);
        bottomLeftSize = new FixedCornerSize(0.0f);
        topEdge = new ListItemType((byte) 0);
        rightEdge = new ListItemType((byte) 0);
        bottomEdge = new ListItemType((byte) 0);
        leftEdge = new ListItemType((byte) 0);
    }

    /**
     * The overlay wrapper sits on top of the base style, so its values win wherever both set an
     * attribute; a 0 overlay is skipped.
     */
    public static ShapeState create(Context context, int shapeAppearance, int shapeAppearanceOverlay, FixedCornerSize defaultCornerSize) {
        Context materialShapeThemeContext = new ContextThemeWrapper(context, shapeAppearance);
        if (shapeAppearanceOverlay != 0) {
            materialShapeThemeContext = new ContextThemeWrapper(materialShapeThemeContext, shapeAppearanceOverlay);
        }
        TypedArray a = materialShapeThemeContext.obtainStyledAttributes(StyleableAttrs.tabLayoutAttrs);
        try {
            // The shared family at index 0 (default 0) is the fallback for each per-corner family,
            // so one attribute can set all four.
            int cornerFamily = a.getInt(0, 0);
            int cornerFamilyTopLeft = a.getInt(3, cornerFamily);
            int cornerFamilyTopRight = a.getInt(4, cornerFamily);
            int cornerFamilyBottomRight = a.getInt(2, cornerFamily);
            int cornerFamilyBottomLeft = a.getInt(1, cornerFamily);
            // Sizes fall back the same way: the per-corner index first, then the shared index 5,
            // then the caller's default.
            SizeFunction cornerSize = readCornerSize(a, 5, defaultCornerSize);
            SizeFunction cornerSizeTopLeft = readCornerSize(a, 8, cornerSize);
            SizeFunction cornerSizeTopRight = readCornerSize(a, 9, cornerSize);
            SizeFunction cornerSizeBottomRight = readCornerSize(a, 7, cornerSize);
            SizeFunction cornerSizeBottomLeft = readCornerSize(a, 6, cornerSize);
            ShapeState state = new ShapeState();
            state.topLeftCorner = JsonUtils.createCornerTreatment(cornerFamilyTopLeft);
            state.topLeftSize = cornerSizeTopLeft;
            state.topRightCorner = JsonUtils.createCornerTreatment(cornerFamilyTopRight);
            state.topRightSize = cornerSizeTopRight;
            state.bottomRightCorner = JsonUtils.createCornerTreatment(cornerFamilyBottomRight);
            state.bottomRightSize = cornerSizeBottomRight;
            state.bottomLeftCorner = JsonUtils.createCornerTreatment(cornerFamilyBottomLeft);
            state.bottomLeftSize = cornerSizeBottomLeft;
            return state;
        } finally {
            // Recycling in finally returns the TypedArray even when reading throws.
            a.recycle();
        }
    }

    public static ShapeState createFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // A size of 0 is the last fallback when neither the style nor the corner attributes give a
        // size.
        FixedCornerSize cornerSize = new FixedCornerSize(0.0f);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.imageAttrs, defStyleAttr, defStyleRes);
        // A missing appearance or overlay id reads as 0, and create skips a 0 overlay.
        int shapeAppearanceResourceId = a.getResourceId(0, 0);
        int shapeAppearanceOverlayResourceId = a.getResourceId(1, 0);
        a.recycle();
        return create(context, shapeAppearanceResourceId, shapeAppearanceOverlayResourceId, cornerSize);
    }

    /**
     * TYPE_DIMENSION (5) becomes a fixed size in whole pixels, and TYPE_FRACTION (6) becomes a
     * relative size with base 1, so 50% gives 0.5; an absent value or any other type returns
     * defaultSize.
     */
    public static SizeFunction readCornerSize(TypedArray a, int index, SizeFunction defaultSize) {
        TypedValue value = a.peekValue(index);
        if (value != null) {
            if (value.type == 5) {
                return new FixedCornerSize(TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
            }
            if (value.type == 6) {
                return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
            }
        }
        return defaultSize;
    }

    public final boolean isRoundRect(RectF bounds) {
        boolean cornerTreatments = true;
        // Edges must be exactly ListItemType, while the corner check below accepts any
        // CornerTreatment instance, subclasses included.
        boolean edgeTreatments = (this.leftEdge.getClass().equals(ListItemType.class) && this.rightEdge.getClass().equals(ListItemType.class) && this.topEdge.getClass().equals(ListItemType.class) && this.bottomEdge.getClass().equals(ListItemType.class)) ? true : false;
        float cornerSize = this.topLeftSize.getCornerSize(bounds);
        // Every size is resolved against the given bounds, so the result can differ from one set
        // of bounds to another.
        boolean cornerSizes = this.topRightSize.getCornerSize(bounds) == cornerSize && this.bottomLeftSize.getCornerSize(bounds) == cornerSize && this.bottomRightSize.getCornerSize(bounds) == cornerSize;
        if (!(this.topRightCorner instanceof CornerTreatment) || !(this.topLeftCorner instanceof CornerTreatment) || !(this.bottomRightCorner instanceof CornerTreatment) || !(this.bottomLeftCorner instanceof CornerTreatment)) {
            cornerTreatments = false;
        }
        return edgeTreatments && cornerSizes && cornerTreatments;
    }

    /**
     * References are copied rather than the objects, so the builder and this appearance share the
     * same corner, size and edge instances.
     */
    public final ShapeState toBuilder() {
        ShapeState shapeState = new ShapeState(0);
        shapeState.topLeftCorner = this.topLeftCorner;
        shapeState.topRightCorner = this.topRightCorner;
        shapeState.bottomRightCorner = this.bottomRightCorner;
        shapeState.bottomLeftCorner = this.bottomLeftCorner;
        shapeState.topLeftSize = this.topLeftSize;
        shapeState.topRightSize = this.topRightSize;
        shapeState.bottomRightSize = this.bottomRightSize;
        shapeState.bottomLeftSize = this.bottomLeftSize;
        shapeState.topEdge = this.topEdge;
        shapeState.rightEdge = this.rightEdge;
        shapeState.bottomEdge = this.bottomEdge;
        shapeState.leftEdge = this.leftEdge;
        return shapeState;
    }

    // Leaves every corner, size and edge unset.
    public ShapeAppearance(int ignored) {}
}
