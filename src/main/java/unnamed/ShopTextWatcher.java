/*
 * Keeps a character counter current by calling the activity's updateCounter with the edited field,
 * its counter view and the limit after every text change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.quanzi.ui.CreateShopActivity;

public final class ShopTextWatcher implements TextWatcher {
    public final TextView countView;
    public final short maxLength;
    public final EditText editText;
    public final CreateShopActivity activity;

    public ShopTextWatcher(CreateShopActivity activity, EditText editText, TextView countView, int maxLength) {
        this.activity = activity;
        this.editText = editText;
        this.countView = countView;
        // The limit is narrowed to short, so values above 32767 wrap. For example, 40000 is stored
        // as -25536.
        this.maxLength = (short) maxLength;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each change, so the counter reflects the final text including pastes and
        // deletions.
        activity.updateCounter(editText, countView, maxLength);
    }

    /**
     * Only the finished text matters here, so the two earlier callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
