/*
 * Chains a view's earlier transformation with emoji processing. The original's output is processed
 * over its full length, and focus changes go to the original alone.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Applies the original transformation method (if any) and then the emoji processor, once emoji
 * data has loaded.
 */
public final class WrappedTransformationMethod implements TransformationMethod {
    public final TransformationMethod original;

    public WrappedTransformationMethod(TransformationMethod original) {
        this.original = original;
    }

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // In a layout preview the text comes back untouched, and neither step runs.
        if (view.isInEditMode()) {
            return source;
        }
        if (this.original != null) {
            source = this.original.getTransformation(source, view);
        }
        // The formatter is read on every call. Until it exists and has loaded, text comes back
        // unprocessed.
        TextFormatter formatter = TextFormatter.formatter;
        // Load state 1 is loaded.
        if (source != null && formatter != null && formatter.getLoadState() == 1) {
            // The null check covers an original that returns null.
            return formatter.process(source, 0, source.length());
        }
        return source;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (this.original != null) {
            this.original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
