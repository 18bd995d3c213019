/*
 * Wraps an EditText's InputConnection. When the TextFormatter instance exists and its load state
 * is 1, the constructor writes a metadata version and a replaceAll=false flag into the EditorInfo
 * extras. Both delete calls first offer the edit to SessionCache.handleDeleteSurroundingText and
 * pass it on to the wrapped connection only when that returns false.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public final class EmojiInputConnection extends InputConnectionWrapper {
   public final EditText editText;

   public EmojiInputConnection(EditText editText, InputConnection connection, EditorInfo info) {
      // The false argument makes the wrapper non-mutable, so its target connection cannot be
      // swapped later.
      super(connection, false);
      this.editText = editText;
      if (TextFormatter.instance != null) {
         TextFormatter formatter = TextFormatter.get();
         int loadState = formatter.getLoadState();
         // Any load state other than 1, or a null EditorInfo, leaves the extras untouched.
         if (loadState != 1) {
            return;
         }

         if (info == null) {
            return;
         }

         if (info.extras == null) {
            info.extras = new Bundle();
         }

         LoaderState state = formatter.state;
         BaseBundle extras = info.extras;
         FlatTable table = (FlatTable)state.metadata.table;
         // A field offset of 0 means the field is absent, so the version stays 0. Otherwise the
         // int is read at table.offset plus that field offset.
         int fieldOffset = table.getShortField(4);
         int version = 0;
         if (fieldOffset != 0) {
            version = table.buffer.getInt(table.offset + fieldOffset);
         }

         extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion", version);
         info.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
      }

   }

   @Override
   public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
      return SessionCache.handleDeleteSurroundingText(this, this.editText.getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
   }

   @Override
   public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
      // Same path as deleteSurroundingText, but the true flag tells the handler that the lengths
      // count code points.
      return SessionCache.handleDeleteSurroundingText(this, this.editText.getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
   }
}
