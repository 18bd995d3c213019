package unnamed;

import android.graphics.Typeface;

/**
 * A text appearance whose font may load asynchronously: font is set and fontResolved becomes true
 * once loading ends (also on failure). textStyle is the Typeface style (bold/italic) to apply.
 */
public final class TextStyle {
    public int textStyle;
    public Typeface font;
    public boolean fontResolved;

    public TextStyle(int textStyle) {
        this.textStyle = textStyle;
    }
}
