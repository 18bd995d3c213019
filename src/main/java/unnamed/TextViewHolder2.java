/*
 * Keeps a typed reference to the TextView that also serves as the holder's root view.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewHolder2 extends BaseViewHolder {
    public final TextView textView;

    public TextViewHolder2(TextView textView) {
        super(textView);
        this.textView = textView;
    }
}
