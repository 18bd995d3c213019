package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

/**
 * Draws one emoji of the metadata table with the table's typeface, scaled to the height of the
 * surrounding text. The font maps each emoji to a single code point, the record's id.
 */
public final class CodepointSpan extends ReplacementSpan {
    public final CodepointRecord record;
    private final Paint.FontMetricsInt tmpMetrics = new Paint.FontMetricsInt();
    private int width = -1;

    public CodepointSpan(CodepointRecord record) {
        this.record = record;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(tmpMetrics);
        int fontHeight = Math.abs(tmpMetrics.descent - tmpMetrics.ascent);
        // Fields 12 and 14 of the record hold the emoji's width and height.
        FlatTable widthTable = record.getBuffer();
        int widthOffset = widthTable.getShortField(12);
        int emojiWidth = widthOffset != 0 ? widthTable.buffer.getShort(widthOffset + widthTable.offset) : 0;
        FlatTable heightTable = record.getBuffer();
        int heightOffset = heightTable.getShortField(14);
        int emojiHeight = heightOffset != 0 ? heightTable.buffer.getShort(heightOffset + heightTable.offset) : 0;
        float ratio = emojiHeight > 0 ? fontHeight * 1.0f / emojiHeight : 1.0f;
        width = (int) (emojiWidth * ratio);
        if (fm != null) {
            fm.ascent = tmpMetrics.ascent;
            fm.descent = tmpMetrics.descent;
            fm.top = tmpMetrics.top;
            fm.bottom = tmpMetrics.bottom;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Typeface oldTypeface = paint.getTypeface();
        paint.setTypeface(record.table.typeface);
        FlatTable idTable = record.getBuffer();
        int idOffset = idTable.getShortField(4);
        char[] chars = Character.toChars(idOffset != 0 ? idTable.buffer.getInt(idOffset + idTable.offset) : 0);
        canvas.drawText(chars, 0, chars.length, x, y, paint);
        paint.setTypeface(oldTypeface);
    }
}
