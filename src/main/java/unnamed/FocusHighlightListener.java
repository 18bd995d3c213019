package unnamed;

import android.view.View;

import com.galvoto.quanzi.R;

/**
 * Highlights an input row while its input has focus. Kind 0 serves the login screen, kind 1 the
 * reset-password screen; both swap the row background between the focused and normal frame.
 */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final View row;
    public final byte kind;

    public FocusHighlightListener(View row, byte kind) {
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A focus change also clears an error frame left by an earlier failed check.
        row.setBackgroundResource(hasFocus ? R.drawable.bg_field_focus : R.drawable.bg_field_normal);
    }
}
