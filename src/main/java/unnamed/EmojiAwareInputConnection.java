package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * The input connection of an edit text, wrapped once so the text field it serves and the editor
 * info it was made with stay at hand; all calls go to the wrapped connection.
 */
public final class EmojiAwareInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final EditorInfo editorInfo;

    public EmojiAwareInputConnection(EditText editText, InputConnection connection, EditorInfo editorInfo) {
        super(connection, false);
        this.editText = editText;
        this.editorInfo = editorInfo;
    }
}
