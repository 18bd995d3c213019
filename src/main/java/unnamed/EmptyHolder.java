package unnamed;

import android.widget.TextView;

/** A row that shows only a message, for lists with nothing in them. */
public final class EmptyHolder extends BaseViewHolder {
    public final TextView textView;

    public EmptyHolder(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
