package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Input filter that runs typed or set text through the emoji processor once emoji data has
 * loaded; before that, or after a failed load, text passes unchanged.
 */
public final class TextViewInputFilter implements InputFilter {
    public final TextView textView;

    public TextViewInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.textView.isInEditMode() || source == null) {
            return source;
        }
        TextFormatter formatter = TextFormatter.formatter;
        // Load state 1 is loaded.
        if (formatter == null || formatter.getLoadState() != 1) {
            return source;
        }
        // Setting the view's own current text again is not processed twice.
        if (dest.length() == 0 && dstart == 0 && dend == 0 && source == this.textView.getText()) {
            return source;
        }
        CharSequence text = start == 0 && end == source.length() ? source : source.subSequence(start, end);
        return formatter.process(text, 0, text.length());
    }
}
