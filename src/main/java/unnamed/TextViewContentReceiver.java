/*
 * Inserts received clipboard-style content into a TextView's editable text. The first non-null
 * item replaces the current selection, and each later item is appended after a newline. Payloads
 * from the input method are returned unchanged for the caller to handle, and any other payload is
 * consumed by returning null.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

import java.util.Objects;

public final class TextViewContentReceiver implements OnReceiveContentListener {
    @Override
    public final ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Objects.toString(payload);
        }
        ContentInfoCompat contentInfo = payload;
        // When the source is the input method (2) the payload is handed back untouched; every other payload is consumed
        // here.
        if (contentInfo.getSource() == ContentInfoCompat.SOURCE_INPUT_METHOD) {
            return payload;
        }
        ClipData clip = contentInfo.getClip();
        int flags = contentInfo.getFlags();
        boolean selectionInserted = false;
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        for (int it = 0; it < clip.getItemCount(); it++) {
            ClipData.Item item = clip.getItemAt(it);
            // Flag bit 1 asks for plain text, so items are then coerced without styling.
            CharSequence text = (flags & 1) != 0 ? item.coerceToText(context) : item.coerceToStyledText(context);
            // plain-text mode drops any styling
            if ((flags & 1) != 0 && text instanceof Spanned) {
                text = text.toString();
            }
            if (text != null) {
                // Later items are inserted at the selection end, which the first replace left
                // after the inserted text, each preceded by a newline.
                if (selectionInserted) {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                } else {
                    int start = Selection.getSelectionStart(editable);
                    int end = Selection.getSelectionEnd(editable);
                    // A missing selection reports -1, which is clamped to 0. Start and end are
                    // then put in order, so start 5 and end 2 replace the range 2 to 5.
                    int selEnd = Math.max(0, start);
                    end = Math.max(0, end);
                    int selStart = Math.min(selEnd, end);
                    int selEnd2 = Math.max(selEnd, end);
                    // The cursor is moved to the end of the range before replace, so after the
                    // replace it sits behind the new text.
                    Selection.setSelection(editable, selEnd2);
                    editable.replace(selStart, selEnd2, text);
                    selectionInserted = true;
                }
            }
        }
        return null;
    }
}
