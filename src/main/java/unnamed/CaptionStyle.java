package unnamed;

/**
 * A style change inside a caption row (media3 Cea608Decoder's CueStyle): the style code (a colour
 * index, or italics), whether underline is on, and the text index where it starts.
 */
public final class CaptionStyle {
    public final int style;
    public final boolean underline;
    public int start;

    public CaptionStyle(int style, boolean underline, int start) {
        this.style = style;
        this.underline = underline;
        this.start = start;
    }
}
