/*
 * View holder whose item view is a single TextView, kept for direct access.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder3 extends BaseViewHolder {
    public final TextView textView;

    public TextViewHolder3(TextView textView2) {
        super(textView2);
        this.textView = textView2;
    }
}
