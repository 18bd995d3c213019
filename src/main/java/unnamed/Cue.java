/*
 * Holds one cue's values in final fields that the constructor sets once. buildUpon copies them
 * into a CueBuilder for changes, and equals and hashCode use all seventeen values, so cues compare
 * by content.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/** One subtitle cue: text or bitmap with its placement on screen (media3's Cue). */
public final class Cue implements Bundleable {
    /** Unset float and int values (media3's DIMEN_UNSET and TYPE_UNSET). */
    public static final float DIMEN_UNSET = -3.4028235E38f;
    /**
     * Integer.MIN_VALUE marks an int field with no value; DIMEN_UNSET above is the most negative
     * float and plays the same role for float fields.
     */
    public static final int TYPE_UNSET = Integer.MIN_VALUE;

    // Bundle keys, the field indices 0 to 16 in base 36.
    public static final String w = Integer.toString(0, 36);
    /**
     * Base 36 gives one-character keys: index 1 is "1", index 10 is "a" and index 16 is "g".
     */
    public static final String x = Integer.toString(1, 36);
    public static final String y = Integer.toString(2, 36);
    public static final String z = Integer.toString(3, 36);
    public static final String A = Integer.toString(4, 36);
    public static final String B = Integer.toString(5, 36);
    public static final String C = Integer.toString(6, 36);
    public static final String D = Integer.toString(7, 36);
    public static final String E = Integer.toString(8, 36);
    public static final String F = Integer.toString(9, 36);
    public static final String G = Integer.toString(10, 36);
    public static final String H = Integer.toString(11, 36);
    public static final String I = Integer.toString(12, 36);
    public static final String J = Integer.toString(13, 36);
    public static final String K = Integer.toString(14, 36);
    public static final String L = Integer.toString(15, 36);
    public static final String M = Integer.toString(16, 36);

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;

    public Cue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
            float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
            float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
            int verticalType, float shearDegrees) {
        // A cue holds text or a bitmap, not both.
        if (text == null) {
            // A cue with neither text nor bitmap fails here, because null text sends the null
            // bitmap to checkNotNull.
            Checks.checkNotNull(bitmap);
        } else {
            Checks.checkArgument(bitmap == null);
        }
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }

    /** A text cue with every placement value unset. */
    public Cue(CharSequence text) {
        // Only the text is given: the alignments and bitmap are null, the window color is opaque
        // black with windowColorSet false, and shear is 0.
        this(text, null, null, null, DIMEN_UNSET, TYPE_UNSET, TYPE_UNSET, DIMEN_UNSET, TYPE_UNSET, TYPE_UNSET,
                DIMEN_UNSET, DIMEN_UNSET, DIMEN_UNSET, false, 0xFF000000, TYPE_UNSET, 0f);
    }

    /** A builder holding this cue's values. */
    public CueBuilder buildUpon() {
        // References are copied, so the builder shares the text and bitmap objects with this cue.
        CueBuilder b = new CueBuilder();
        b.text = text; b.bitmap = bitmap; b.textAlignment = textAlignment; b.multiRowAlignment = multiRowAlignment;
        b.line = line; b.lineType = lineType; b.lineAnchor = lineAnchor; b.position = position;
        // The builder calls the text size lineSizeType and lineSize; they map to textSizeType and
        // textSize here, and build maps them back, so buildUpon().build() gives an equal cue.
        b.positionAnchor = positionAnchor; b.lineSizeType = textSizeType; b.lineSize = textSize; b.size = size;
        b.bitmapHeight = bitmapHeight; b.windowColorSet = windowColorSet; b.windowColor = windowColor;
        b.verticalType = verticalType; b.shearDegrees = shearDegrees;
        return b;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is used rather than instanceof, so only another Cue matches; because the class
        // is final, the two tests agree.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Cue that = (Cue) obj;
        // TextUtils.equals compares the characters of both texts and holds for two nulls, and the
        // alignments are enums, so == is enough. Two bitmaps match when sameAs finds the same size
        // and pixels, and a null bitmap matches only null.
        return android.text.TextUtils.equals(text, that.text) && textAlignment == that.textAlignment
                && multiRowAlignment == that.multiRowAlignment
                && (bitmap == null ? that.bitmap == null : (that.bitmap != null && bitmap.sameAs(that.bitmap)))
                && line == that.line && lineType == that.lineType && lineAnchor == that.lineAnchor
                && position == that.position && positionAnchor == that.positionAnchor && size == that.size
                && bitmapHeight == that.bitmapHeight && windowColorSet == that.windowColorSet
                && windowColor == that.windowColor && textSizeType == that.textSizeType
                && textSize == that.textSize && verticalType == that.verticalType && shearDegrees == that.shearDegrees;
    }

    @Override
    public int hashCode() {
        // The bitmap adds only width times 31 plus height (100 by 50 gives 3150), so bitmaps that
        // are equal by sameAs hash alike; primitives are boxed into the array for Arrays.hashCode.
        return java.util.Arrays.hashCode(new Object[] {text, textAlignment, multiRowAlignment,
                bitmap == null ? null : bitmap.getWidth() * 31 + bitmap.getHeight(), line, lineType,
                lineAnchor, position, positionAnchor, size, bitmapHeight, windowColorSet, windowColor, textSizeType,
                textSize, verticalType, shearDegrees});
    }
}
