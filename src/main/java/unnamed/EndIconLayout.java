package unnamed;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The end-icon part of a TextInputLayout that an end-icon delegate works on: the layout and its
 * icon button.
 */
public class EndIconLayout {
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton endIconView;

    public EndIconLayout(TextInputLayout textInputLayout, CheckableImageButton endIconView) {
        this.textInputLayout = textInputLayout;
        this.endIconView = endIconView;
    }

    public final Context getContext() {
        return this.textInputLayout.getContext();
    }
}
