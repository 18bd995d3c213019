/*
 * Updates the activity's count label after each edit, using the trimmed input length for both the
 * text and the color.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.AiChatActivity;

/** Shows the AI chat input length against its 200-character limit; over the limit it turns red. */
public final class CountHintWatcher implements TextWatcher {
    public final byte kind;
    public final AiChatActivity activity;

    public CountHintWatcher(AiChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means leading and trailing spaces do not count, so "  hi " shows 2/200; a null
        // Editable counts as 0.
        int len = s == null ? 0 : s.toString().trim().length();
        activity.countHint.setText(len + "/200");
        // Red starts above the limit: 200 characters keep the hint color, while 201 turn red.
        activity.countHint.setTextColor(ResourceUtils.getColor(activity, len > 200 ? R.color.danger : R.color.text_hint));
    }
}
