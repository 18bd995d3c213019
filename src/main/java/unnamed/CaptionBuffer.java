/*
 * Collects caption text for one region: the completed lines, a current line capped at 32
 * characters, and CaptionStyle changes keyed by character offset into that line. buildSpannedText
 * turns the current line and its styles into underline, italic and colour spans. buildCue joins
 * the completed lines with that text and builds a Cue. The Cue's horizontal anchor comes from
 * indent plus tabOffset, and its line comes from row, captionMode and channel.
 */
package unnamed;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class CaptionBuffer {
        public byte captionMode;
        public final ArrayList styles; // style changes within the current text
        public final ArrayList lines; // completed lines
        public final StringBuilder text; // current incomplete line
        public int row;
        public int indent;
        public byte channel;
        public int tabOffset;

        public CaptionBuffer(int i, int i2) {
            this.styles = new ArrayList();
            this.lines = new ArrayList();
            this.text = new StringBuilder();
            this.captionMode = (byte) i;
            styles.clear();
            lines.clear();
            text.setLength(0);
            // Row starts at 15, and buildCue maps any row above 7 to row - 17, so this default
            // gives line -2.
            this.row = 15;
            this.indent = 0;
            this.tabOffset = 0;
            this.channel = (byte) i2;
        }

        public void append(char c) {
            StringBuilder sb = text;
            // Characters past the 32nd are dropped silently, which matches the 32 columns that
            // buildCue assumes.
            if (sb.length() < 32) {
                sb.append(c);
            }
        }

        public boolean isEmpty() {
            return styles.isEmpty() && lines.isEmpty() && text.length() == 0;
        }

        public void backspace() {
            StringBuilder sb = text;
            int length = sb.length();
            if (length > 0) {
                sb.delete(length - 1, length);
                // Styles that started at the removed position move back with it
                for (int size = styles.size() - 1; size >= 0; size--) {
                    CaptionStyle captionStyle = (CaptionStyle) styles.get(size);
                    if (captionStyle.start == length) {
                        captionStyle.start--;
                    } else {
                        // The loop stops at the first style that starts elsewhere, so only the
                        // trailing styles at the old end move back; for example, "ab" with a style
                        // at 2 becomes "a" with that style at 1.
                        return;
                    }
                }
            }
        }

        public Cue buildCue(int justifyMode) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < lines.size(); i++) {
                stringBuilder.append((CharSequence) lines.get(i));
                stringBuilder.append('\n');
            }
            stringBuilder.append(buildSpannedText());
            // Returns null when there are no completed lines and no current text.
            if (stringBuilder.length() == 0) {
                return null;
            }
            // Padding is counted in 32 columns: with indent 4, tabOffset 0 and 10 characters in
            // total (newlines included), startPadding is 4, endPadding is 18 and line is -14.
            int startPadding = indent + tabOffset;
            int endPadding = 32 - startPadding - stringBuilder.length();
            int line = startPadding - endPadding;
            // Only Integer.MIN_VALUE asks for automatic justification, and only captionMode 2 gets
            // anything but 0: it gets 1 when the text is nearly centred (|line| < 3) or overflows,
            // and 2 when line is positive; the example above gives 0.
            if (justifyMode == Integer.MIN_VALUE) {
                justifyMode = captionMode == 2 &&
                        (Math.abs(line) < 3 || endPadding < 0) ?
                        1 : captionMode == 2 && line > 0 ?
                        2 : 0;
            }

            float positionAnchor;
            // The anchor maps columns 0..32 onto 0.1..0.9; justify 0 uses the start column, so
            // startPadding 4 gives 0.2, while justify 2 uses the end column.
            if (justifyMode != 1 && justifyMode != 2) {
                positionAnchor = startPadding / 32.0f * 0.8f + 0.1f;
            } else {
                positionAnchor = justifyMode == 1 ? 0.5f : (32 - endPadding) / 32.0f * 0.8f + 0.1f;
            }
            // Rows above 7 are shifted by -17 (row 15 gives -2); lower rows are used as they are,
            // except in captionMode 1, where channel - 1 is subtracted.
            int line2 = row > 7 ? row - 17 : captionMode == 1 ? row - (channel - 1) : row;
            return new Cue(
                    stringBuilder, Layout.Alignment.ALIGN_NORMAL, null, null, line2,
                    1, Integer.MIN_VALUE, positionAnchor, justifyMode,
                    Integer.MIN_VALUE, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f,
                    false, Color.BLACK, Integer.MIN_VALUE, 0.0f);
        }

        public SpannableString buildSpannedText() {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(this.text);
            int length = stringBuilder.length();
            int index = 0;
            int underlineStart = -1;
            int italicStart = -1;
            int colorStart = 0;
            int color = -1;
            int nextColor = -1;
            boolean italic = false;
            while (index < styles.size()) {
                CaptionStyle captionStyle = (CaptionStyle) styles.get(index);
                boolean underline = captionStyle.underline;
                int style = captionStyle.style;
                // Style 8 changes neither italic nor colour, style 7 turns italic on and keeps the
                // colour, and any other value turns italic off and takes its colour from
                // CaptionColors.COLORS.
                if (style != 8) {
                    italic = style == 7;
                    if (style != 7) {
                        nextColor = CaptionColors.COLORS[style];
                    }
                }
                int start = captionStyle.start;
                index++;
                // Skip styles that are replaced before any text follows them
                if (start == (index < styles.size() ? ((CaptionStyle) styles.get(index)).start : length)) {
                    continue;
                }
                // Underline and italic spans open at the first style that turns them on and close
                // at the first style that turns them off.
                if (underlineStart != -1 && !underline) {
                    stringBuilder.setSpan(new UnderlineSpan(), underlineStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    underlineStart = -1;
                } else if (underlineStart == -1 && underline) {
                    underlineStart = start;
                }
                if (italicStart != -1 && !italic) {
                    stringBuilder.setSpan(new StyleSpan(2), italicStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    italicStart = -1;
                } else if (italicStart == -1 && italic) {
                    italicStart = start;
                }
                // A colour span is closed only when the colour actually changes, and color -1
                // means no colour has been set yet.
                if (nextColor != color) {
                    if (color != -1) {
                        stringBuilder.setSpan(new ForegroundColorSpan(color), colorStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    color = nextColor;
                    colorStart = start;
                }
            }
            // Spans still open at the end run to the end of the text, and a span that would start
            // at the end is skipped as empty; for example, 11 characters with an underlined italic
            // style at 6 get both spans over 6..11.
            if (underlineStart != -1 && underlineStart != length) {
                stringBuilder.setSpan(new UnderlineSpan(), underlineStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (italicStart != -1 && italicStart != length) {
                stringBuilder.setSpan(new StyleSpan(2), italicStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (colorStart != length && color != -1) {
                stringBuilder.setSpan(new ForegroundColorSpan(color), colorStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return new SpannableString(stringBuilder);
        }
    }
