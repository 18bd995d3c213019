/*
 * Callback run when a text formatter finishes initializing; it reformats a TextView's text only if
 * the view and filter still exist and the filter is still installed on the view. Both are held
 * through weak references, so a pending callback does not keep the view or filter reachable.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class WeakFilterTask extends FormatterInitCallback {
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public WeakFilterTask(TextView view, TextViewInputFilter filter) {
        this.viewRef = new WeakReference(view);
        this.filterRef = new WeakReference(filter);
    }

    @Override
    public final void onInitialized() {
        TextView view = (TextView) this.viewRef.get();
        InputFilter filter = (InputFilter) this.filterRef.get();
        // If either reference is cleared, nothing happens.
        if (filter != null && view != null) {
            InputFilter[] filters = view.getFilters();
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    // Identity comparison: a different filter object that is equal does not count
                    // as installed.
                    if (filters[i] == filter) {
                        // Reformat the text only while the filter is still installed on an attached view
                        if (view.isAttachedToWindow()) {
                            CharSequence text = view.getText();
                            TextFormatter formatter = TextFormatter.getInstance();
                            int length;
                            // Null text is passed to the formatter with length 0.
                            if (text == null) {
                                length = 0;
                            } else {
                                length = text.length();
                            }

                            CharSequence processed = formatter.process(text, 0, length);
                            // The same instance coming back means nothing changed, so setText is
                            // skipped and the view keeps its text and state.
                            if (text == processed) {
                                return;
                            }

                            // The selection is read from the processed text before setText and
                            // reapplied afterward: start 3 and end 7 restore that range, start 3
                            // with end -1 places the cursor at 3, and both negative set nothing.
                            int selectionStart = Selection.getSelectionStart(processed);
                            int selectionEnd = Selection.getSelectionEnd(processed);
                            view.setText(processed);
                            if (processed instanceof Spannable) {
                                Spannable spannable = (Spannable) processed;
                                if (selectionStart >= 0 && selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionStart, selectionEnd);
                                    return;
                                }

                                if (selectionStart >= 0) {
                                    Selection.setSelection(spannable, selectionStart);
                                    return;
                                }

                                if (selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionEnd);
                                    return;
                                }

                                return;
                            }
                        }

                        return;
                    }
                }

                return;
            }
        }
    }
}
