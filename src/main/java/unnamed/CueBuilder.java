/*
 * Collects cue values field by field and turns them into a Cue with build; each field starts at
 * the same unset value that the text-only Cue constructor uses.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/** Mutable copy of a {@link Cue}'s values (media3's Cue.Builder); lineSize is the text size. */
public final class CueBuilder {
    public CharSequence text;
    public Bitmap bitmap;
    public Layout.Alignment textAlignment;
    public Layout.Alignment multiRowAlignment;
    public float line = Cue.DIMEN_UNSET;
    public int lineType = Cue.TYPE_UNSET;
    public int lineAnchor = Cue.TYPE_UNSET;
    public float position = Cue.DIMEN_UNSET;
    public int positionAnchor = Cue.TYPE_UNSET;
    public int lineSizeType = Cue.TYPE_UNSET;
    public float lineSize = Cue.DIMEN_UNSET;
    public float size = Cue.DIMEN_UNSET;
    public float bitmapHeight = Cue.DIMEN_UNSET;
    public boolean windowColorSet;
    public int windowColor = 0xFF000000;
    public int verticalType = Cue.TYPE_UNSET;
    public float shearDegrees;

    /**
     * The checks run in the Cue constructor, so a builder with neither text nor bitmap, or with
     * both, fails here rather than when the fields are assigned.
     */
    public Cue build() {
        return new Cue(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position,
                positionAnchor, lineSizeType, lineSize, size, bitmapHeight, windowColorSet, windowColor,
                verticalType, shearDegrees);
    }
}
