/*
 * Lets callers show, size, place, title, fill and dismiss a list popup through one set of methods,
 * so they never depend on the concrete popup class.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopupControl {
    boolean isShowing();

    int getWidth();

    CharSequence getTitle();

    Drawable getBackground();

    void dismiss();

    void setAdapter(ListAdapter listAdapter);

    void setBackground(Drawable drawable);

    void setHorizontalOffset(int i);

    void setInputMethodMode(int i);

    void setVerticalOffset(int i);

    void setSize(int width, int height);

    void setTitle(CharSequence charSequence);

    int getHeight();
}
