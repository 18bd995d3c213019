package unnamed;

/**
 * A text style node of a subtitle style sheet. Unset values are -1 (or null); mergeFrom fills
 * only the values this node has not set, so the node's own values win.
 */
public final class StyleNode {
    public String fontFamily;
    public int fontColor;
    public boolean hasFontColor;
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public int bold = -1;
    public int italic = -1;
    public int underline = -1;
    public int linethrough = -1;
    public int fontSizeUnit = -1;
    public float fontSize;
    public int textAlign = -1;

    public StyleNode mergeFrom(StyleNode other) {
        if (other == null) {
            return this;
        }
        if (!hasFontColor && other.hasFontColor) {
            fontColor = other.fontColor;
            hasFontColor = true;
        }
        if (!hasBackgroundColor && other.hasBackgroundColor) {
            backgroundColor = other.backgroundColor;
            hasBackgroundColor = true;
        }
        if (fontFamily == null) {
            fontFamily = other.fontFamily;
        }
        if (bold == -1) {
            bold = other.bold;
        }
        if (italic == -1) {
            italic = other.italic;
        }
        if (underline == -1) {
            underline = other.underline;
        }
        if (linethrough == -1) {
            linethrough = other.linethrough;
        }
        if (fontSizeUnit == -1) {
            fontSizeUnit = other.fontSizeUnit;
            fontSize = other.fontSize;
        }
        if (textAlign == -1) {
            textAlign = other.textAlign;
        }
        return this;
    }
}
