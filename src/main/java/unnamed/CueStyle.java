/*
 * Holds one cue style in which -1, null, false and Float.MAX_VALUE all mark an attribute as unset.
 * mergeFrom fills the unset attributes from a second style without touching those already set, so
 * merging a chain of styles from the most specific to the least specific lets the earliest value
 * win.
 */
package unnamed;

import android.text.Layout;

import androidx.media3.common.text.RubySpan;

public final class CueStyle {
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public boolean hasFontColor;
    public float fontSizeValue;
    public Layout.Alignment multiRowAlignment;
    public Layout.Alignment textAlignment;
    /**
     * Every int attribute that starts at -1 treats -1 as unset; 0 is a real value.
     */
    public int windowColor = -1;
    public int verticalType = -1;
    public int bold = -1;
    public String fontId;
    public int underline = -1;
    public int fontColor;
    public int lineThrough = -1;
    /**
     * Float.MAX_VALUE is the unset marker for position.
     */
    public float position = Float.MAX_VALUE;
    public int combinedTextCount = -1;
    public int italic = -1;
    public RubySpan rubyText;
    public String fontFamily;
    public int fontSizeUnit = -1;

    /**
     * A null argument leaves the style unchanged. Fields that are already set always win: with
     * bold -1 here and 1 in other, bold becomes 1, but italic 0 here stays 0 even if other has 1.
     * Copying a -1 from other changes nothing, so it is harmless.
     */
    public final void mergeFrom(CueStyle other) {
        if (other != null) {
            // Colors rely on their has-flags instead of a sentinel, because any int, including -1,
            // is a valid color.
            if (!hasFontColor && other.hasFontColor) {
                fontColor = other.fontColor;
                hasFontColor = true;
            }
            if (underline == -1) {
                underline = other.underline;
            }
            if (lineThrough == -1) {
                lineThrough = other.lineThrough;
            }
            if (fontId == null && other.fontId != null) {
                fontId = other.fontId;
            }
            if (bold == -1) {
                bold = other.bold;
            }
            if (italic == -1) {
                italic = other.italic;
            }
            if (windowColor == -1) {
                windowColor = other.windowColor;
            }
            if (textAlignment == null && other.textAlignment != null) {
                textAlignment = other.textAlignment;
            }
            if (multiRowAlignment == null && other.multiRowAlignment != null) {
                multiRowAlignment = other.multiRowAlignment;
            }
            if (combinedTextCount == -1) {
                combinedTextCount = other.combinedTextCount;
            }
            // The unit and the value move together, so a size is never combined with another
            // style's unit.
            if (fontSizeUnit == -1) {
                fontSizeUnit = other.fontSizeUnit;
                fontSizeValue = other.fontSizeValue;
            }
            if (rubyText == null) {
                rubyText = other.rubyText;
            }
            if (position == Float.MAX_VALUE) {
                position = other.position;
            }
            if (!hasBackgroundColor && other.hasBackgroundColor) {
                backgroundColor = other.backgroundColor;
                hasBackgroundColor = true;
            }
            if (verticalType == -1 && other.verticalType != -1) {
                verticalType = other.verticalType;
            }
        }
    }
}
