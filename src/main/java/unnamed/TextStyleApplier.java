/*
 * Font retrieval callback that records the outcome on a TextStyle and passes it on to a listener.
 * On success it derives the final Typeface from the fetched one using the style's textStyle value.
 * In both outcomes fontResolved is set before the listener is notified.
 */
package unnamed;

import android.graphics.Typeface;

public final class TextStyleApplier extends AppUpdateHelper {
    public final DateFormatter listener;
    public final TextStyle style;

    public TextStyleApplier(TextStyle textStyle, DateFormatter tasksDb) {
        this.style = textStyle;
        this.listener = tasksDb;
    }

    @Override // unnamed.AppUpdateHelper
    public final void onRetrievalFailed(int i) {
        this.style.fontResolved = true;
        this.listener.onFontRetrievalFailed(i);
    }

    @Override // unnamed.AppUpdateHelper
    public final void onTypefaceReady(final Typeface typeface) {
        TextStyle textStyle = this.style;
        textStyle.font = Typeface.create(typeface, textStyle.textStyle);
        textStyle.fontResolved = true;
        this.listener.onFontRetrieved(textStyle.font, false);
    }
}
