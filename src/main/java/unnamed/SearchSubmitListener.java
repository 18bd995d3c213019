/*
 * Turns a keyboard action or an Enter key press on a screen's input into that screen's submit
 * step. First it drops the key-up half of Enter and ignores non-submitting actions. Then it picks
 * the step by the activity's runtime class.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvoto.quanzi.ui.AiChatActivity;
import com.galvoto.quanzi.ui.ConfessionDetailActivity;
import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.MyProductsActivity;
import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.ResetPasswordActivity;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;

/**
 * The keyboard's action key (search / send / done, or Enter) on a screen's input: it does what
 * the screen's own button does. Search boxes search at once instead of waiting for the typing
 * pause. Other keyboard actions are left alone.
 */
public final class SearchSubmitListener implements TextView.OnEditorActionListener {

    public final Activity activity;
    public final byte kind;

    public SearchSubmitListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME action buttons deliver a null event, so Enter can only come from a real key event.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        // Returning true consumes the key-up, so one Enter press submits only once.
        if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
            // The key-up of an Enter that was already handled on key-down.
            return true;
        }
        // With actionId IME_ACTION_NEXT and a null event, submit is false and false is returned,
        // so the default handling of the action still applies.
        boolean submit = enter || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO;
        if (!submit) {
            return false;
        }
        // The screen is chosen by instanceof in this order, and only the first matching branch
        // runs.
        Object a = activity;
        if (a instanceof AiChatActivity) {
            ((AiChatActivity) a).sendFromInput();
        } else if (a instanceof ConfessionDetailActivity) {
            ((ConfessionDetailActivity) a).sendComment();
        } else if (a instanceof TreeholeDetailActivity) {
            ((TreeholeDetailActivity) a).sendComment();
        } else if (a instanceof FavorDetailActivity) {
            ((FavorDetailActivity) a).submitReply();
        } else if (a instanceof ResetPasswordActivity) {
            ((ResetPasswordActivity) a).submit();
        } else if (a instanceof SearchActivity) {
            ((SearchActivity) a).submitSearch();
        } else {
            // The watcher stays null for any activity not listed here, and then only the keyboard
            // is hidden.
            SearchTextWatcher watcher = null;
            if (a instanceof ConfessionListActivity) {
                watcher = ((ConfessionListActivity) a).searchWatcher;
            } else if (a instanceof MyProductsActivity) {
                watcher = ((MyProductsActivity) a).searchWatcher;
            } else if (a instanceof ProductListActivity) {
                watcher = ((ProductListActivity) a).searchWatcher;
            } else if (a instanceof ShopListActivity) {
                watcher = ((ShopListActivity) a).searchWatcher;
            }
            if (watcher != null) {
                // flush runs the pending filter of the typed text now.
                watcher.flush();
            }
            // The keyboard is hidden only in this branch; the screens above are left to their own
            // submit methods.
            AnimationUtil.hideKeyboard(v);
        }
        // Any submitting action is consumed, even when no branch matched the activity.
        return true;
    }
}
