package unnamed;

import android.content.Context;
import android.widget.ListView;

/**
 * The list shown in a drop-down popup (AppCompat's DropDownListView). A list that hijacks focus
 * reports itself focused and in touch mode as the popup's window asks.
 */
public class DropDownListView extends ListView {
    public final boolean hijackFocus;

    public DropDownListView(Context context, boolean hijackFocus) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        this.hijackFocus = hijackFocus;
        setCacheColorHint(0);
    }

    @Override
    public boolean isInTouchMode() {
        return (hijackFocus && listSelectionHidden) || super.isInTouchMode();
    }

    @Override
    public boolean hasWindowFocus() {
        return hijackFocus || super.hasWindowFocus();
    }

    @Override
    public boolean isFocused() {
        return hijackFocus || super.isFocused();
    }

    @Override
    public boolean hasFocus() {
        return hijackFocus || super.hasFocus();
    }

    /** Whether the selection is hidden, as it is while the list is touched. */
    public boolean listSelectionHidden;

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }
}
