package unnamed;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * The text emoji spans are added to. A precomputed text cannot take new spans, so it is copied
 * into a plain spannable before the first span goes in.
 */
public final class SpanBuilder {
    public Spannable text;

    public SpanBuilder(Spannable text) {
        this.text = text;
    }

    public void setSpan(Object span, int start, int end, int flags) {
        if (Build.VERSION.SDK_INT >= 28 && text instanceof PrecomputedText) {
            text = new SpannableString(text);
        }
        text.setSpan(span, start, end, flags);
    }
}
