package unnamed;

import android.text.Editable;
import android.widget.EditText;

/**
 * Puts the assistant's @mention at the start of a comment input, once.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static final String BOT_MENTION = "@鱼小宝 ";

    public static void insertBotMention(EditText input) {
        if (input == null) return;
        Editable text = input.getText();
        String current = text == null ? "" : text.toString();
        // Compares against the mention without its trailing space, so text that already starts
        // with the bare mention is left unchanged.
        if (!current.startsWith(BOT_MENTION.trim())) {
            input.setText(BOT_MENTION + current);
        }
        Editable updated = input.getText();
        // The cursor goes to the end whether or not the text changed. A null input returns
        // earlier.
        input.setSelection(updated == null ? 0 : updated.length());
    }
}
