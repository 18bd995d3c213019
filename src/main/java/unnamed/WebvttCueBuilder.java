package unnamed;

import android.text.Layout;

/**
 * A WebVTT cue's settings as parsed (media3's WebvttCueInfoBuilder). textAlignment is 1 start,
 * 2 center, 3 end, 4 left, 5 right; anchors are 0 start, 1 middle, 2 end.
 */
public final class WebvttCueBuilder {
    public CharSequence text;
    public int textAlignment = 2;
    public float line = Cue.DIMEN_UNSET;
    // 0 is a fraction of the viewport, 1 a line number.
    public int lineType = 1;
    public int lineAnchor = 0;
    public float position = Cue.DIMEN_UNSET;
    public int positionAnchor = Cue.TYPE_UNSET;
    public float size = 1.0f;
    public int verticalType = Cue.TYPE_UNSET;

    /** Resolves the WebVTT defaults into a {@link CueBuilder}. */
    public CueBuilder build() {
        float pos = position != Cue.DIMEN_UNSET ? position
                : textAlignment == 4 ? 0.0f : textAlignment == 5 ? 1.0f : 0.5f;
        int anchor = positionAnchor != Cue.TYPE_UNSET ? positionAnchor
                : (textAlignment == 1 || textAlignment == 4) ? 0 : (textAlignment == 3 || textAlignment == 5) ? 2 : 1;
        CueBuilder builder = new CueBuilder();
        builder.textAlignment = (textAlignment == 1 || textAlignment == 4) ? Layout.Alignment.ALIGN_NORMAL
                : (textAlignment == 3 || textAlignment == 5) ? Layout.Alignment.ALIGN_OPPOSITE
                : textAlignment == 2 ? Layout.Alignment.ALIGN_CENTER : null;
        // A fraction outside 0..1, or an unset fraction, puts the cue at the bottom.
        builder.line = (lineType == 0 && (line == Cue.DIMEN_UNSET || line < 0.0f || line > 1.0f)) ? 1.0f : line;
        builder.lineType = lineType;
        builder.lineAnchor = lineAnchor;
        builder.position = pos;
        builder.positionAnchor = anchor;
        // The box may not run past the viewport edge on the anchored side.
        float maxSize = anchor == 0 ? 1.0f - pos : anchor == 2 ? pos : (pos <= 0.5f ? pos * 2.0f : (1.0f - pos) * 2.0f);
        builder.size = Math.min(size, maxSize);
        builder.verticalType = verticalType;
        if (text != null) {
            builder.text = text;
        }
        return builder;
    }
}
