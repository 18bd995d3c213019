/*
 * When the watched view gains focus, posts a CallbackTask built from the comment panel and
 * activity onto the panel's input view to run 260 ms later. Losing focus does nothing.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.BaseActivity;

public final class DelayedFocusListener implements View.OnFocusChangeListener {
    public final CommentPanel prevAdapter;

    public final BaseActivity baseActivity;

    public DelayedFocusListener(CommentPanel panel, BaseActivity activity) {
        this.prevAdapter = panel;
        this.baseActivity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {return;}
        this.prevAdapter.inputView.postDelayed(new CallbackTask(this.prevAdapter, this.baseActivity, (byte) 3), 260L);
    }
}
